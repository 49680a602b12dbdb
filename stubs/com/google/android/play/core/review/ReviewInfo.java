// Stand-in for Play Core in-app review (com.google.android.play.core.review, not served): a review flow ticket.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
