/*
 * Callbacks for the start, success and failure of creating a crowdfunding.
 */
package com.iw.mvp.view_interface;

public interface ICreateCrowdfundingView {
    void successCreate();

    void failureCreate();

    void startCreate();
}
