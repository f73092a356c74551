package tb;

import app.support.Logger6;

/**
 * The SKU panel's log under the name its views use; every call goes to Logger6.
 */
public class Logger extends Logger6 {
}
