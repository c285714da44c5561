/*
 * Shows an exit prompt inflated into a container view, whose visibility is the dialog's shown
 * state. Both quit buttons call exitToHomeScreen, which sends the user to the launcher rather than
 * finishing activities. Every button then hides the container and calls refreshBackgroundState.
 */
package app.ar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenor.camtoplanfree.FoldersListActivity;
import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

public class ExitDialogView extends View {

    ViewGroup container;
    FoldersListActivity activity;

    /**
     * Inflating into container attaches the layout to the activity's hierarchy, which bindButtons
     * relies on when it looks the buttons up by id.
     */
    public ExitDialogView(FoldersListActivity activity, ViewGroup container) {
        super(activity);
        this.activity = activity;
        this.container = container;
        View.inflate(activity, R.layout.exit_dialog_view, container);
        bindButtons();
        refreshBackgroundState();
    }

    /**
     * Launches the home screen from MyApp.foldersActivity, moving the app to the background. If
     * that throws, it falls back to a back press on foldersActivity and, when it is set, on
     * currentActivity.
     */
    public static void exitToHomeScreen() {

        try {

            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            MyApp.foldersActivity.startActivity(startMain);



        } catch (Exception ex) {
            ex.printStackTrace();

            MyApp.foldersActivity.onBackPressed();

            if (MyApp.currentActivity != null) {
                MyApp.currentActivity.onBackPressed();
            }

        }
    }

    private void playInBackground(final Activity activity) {
        exitToHomeScreen();
    }

    private void bindButtons() {
        Button playInBackgroundButton = activity.findViewById(R.id.playInBackgroundButton);
        // Hidden as soon as it is bound, so its click handler only fires if something makes it
        // visible again.
        playInBackgroundButton.setVisibility(View.GONE);
        Button stopAndQuitButton = activity.findViewById(R.id.stopAndQuitButton);
        Button cancelExitButton = activity.findViewById(R.id.cancelExitButton);

        playInBackgroundButton.setOnClickListener(v -> {
            playInBackground(activity);
            hide();
            refreshBackgroundState();
        });
        stopAndQuitButton.setOnClickListener(v -> {
            stopAndQuit(activity);
            hide();
            refreshBackgroundState();
        });
        cancelExitButton.setOnClickListener(v -> {
            hide();
            refreshBackgroundState();
        });
    }


    /**
     * Does nothing unless foldersActivity is set; otherwise it takes the same home-screen path as
     * the background option.
     */
    private void stopAndQuit(final FoldersListActivity activity) {

        if (MyApp.foldersActivity != null) {
            exitToHomeScreen();
        }
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both report false.
     */
    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Outside debug mode, passes the activity to AppUtils.isTestLabDevice; in debug mode nothing
     * happens.
     */
    public void refreshBackgroundState() {
        if (!MyApp.debugMode) {
            AppUtils.isTestLabDevice(activity);
        }
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Empty because this view positions no children; the inflated content lives in container.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}
}
