/*
 * Abstract Application base class whose static getInstance accessor returns null.
 */
package app.ar;

import android.app.Application;

public abstract class BaseApplication extends Application {

    public static BaseApplication getInstance(){

        return null;

    }


}
