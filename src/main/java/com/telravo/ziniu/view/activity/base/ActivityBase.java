/*
 * Empty Activity subclass that adds nothing to the platform Activity.
 */
package com.telravo.ziniu.view.activity.base;

import android.app.Activity;

public class ActivityBase extends Activity{
}
