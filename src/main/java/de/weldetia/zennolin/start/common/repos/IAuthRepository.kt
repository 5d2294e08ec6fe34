package de.weldetia.zennolin.start.common.repos

/**
 * The auth calls other repositories make through AuthRepository; its members join with their
 * implementations in AuthRepository.
 */
interface IAuthRepository
