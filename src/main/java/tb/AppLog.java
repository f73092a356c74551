package tb;

import app.support.Logger6;

/**
 * The taopai business log under the name its screens use; every call goes to Logger6.
 */
public class AppLog extends Logger6 {
}
