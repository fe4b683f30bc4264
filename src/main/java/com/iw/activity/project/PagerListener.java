/*
 * Lets a step fragment move its host's pager forward or back a page without knowing the host's
 * class.
 */
package com.iw.activity.project;

public interface PagerListener
{
	public void nextStep();

	public void previousStep();
}
