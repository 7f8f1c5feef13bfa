// Stand-in for the mPaaS framework's marker of its own activities (those that answer for the
// framework's UI); PPLifeCycle opens the permission gate when one is created.
package com.alipay.mobile.framework.app.ui;

public interface ActivityResponsable {
}
