/*
 * Stand-in for Slidr's edge a swipe starts from (r0adkll's Slidr, which no registry here serves).
 */
package com.r0adkll.slidr.model

enum class SlidrPosition { Left, Right, Top, Bottom, Vertical, Horizontal }
