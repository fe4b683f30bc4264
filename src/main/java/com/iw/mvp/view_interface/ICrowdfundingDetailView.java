/*
 * Crowdfunding detail marker over MvpLceView; it declares no methods of its own.
 */
package com.iw.mvp.view_interface;

public interface ICrowdfundingDetailView extends MvpLceView {
}
