package com.evravex.wireless.core;

import com.evravex.common.session.BaseSessionManager;

/**
 * The app's session: network state and login (see BaseSessionManager).
 */
public interface SessionManager extends BaseSessionManager {
}
