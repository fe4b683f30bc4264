/*
 * Marker interface extending MvpLceView for crowdfunding views; it adds no methods.
 */
package com.iw.mvp.view_interface;

public interface ICrowdfundingView extends MvpLceView {
}
