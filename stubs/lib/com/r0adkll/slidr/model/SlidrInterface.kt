/*
 * Stand-in for the type of r0adkll's Slidr (swipe-to-close activities), which no registry here
 * serves. The app only keeps the handle that attaching returns (TopBarActivityBase), and none of its
 * activities turns the swipe on (SlidrActivityInterface.isSlidrEnabled).
 */
package com.r0adkll.slidr.model

interface SlidrInterface
