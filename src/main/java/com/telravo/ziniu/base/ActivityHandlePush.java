/*
 * An Activity subclass that adds no fields, methods or overrides of its own.
 */
package com.telravo.ziniu.base;

import android.app.Activity;

public class ActivityHandlePush extends Activity {

}
