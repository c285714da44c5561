/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves as a jar.
 * The app uses only plain Activity members on it.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
