/*
 * Callback interface with one method that receives a ForumIdBean to refresh an activity.
 */
package com.lorvitix.dialog;

public interface ForumDialgoListener {

	void refreshActivity(ForumIdBean vote);

}
