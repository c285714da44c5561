/*
 * Shows the plans saved under one folder name, taken from the launching intent, and lets the user
 * rename that folder, delete or export plans, or open a plan for sketching. On each resume,
 * refreshFolders reloads the plans and rebuilds selectedFolder, the top buttons, the surface
 * labels and the editable name field; setupFolderList then binds the same plans list to the
 * adapter. The plans list, selectedFolder and folderName are shared by these steps, so
 * refreshFolders must run first. Touch dispatch and back handling close the keyboard or the mode
 * chooser before doing anything else.
 */
package com.garnenor.camtoplanfree;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ar.AppUtils;
import app.ar.AwesomeEditTextLayout;
import app.ar.InAppBilling;
import app.ar.InterstitialAdHelper;
import app.ar.RippleHelper;
import app.ar.TenjinTracker;

public class PlanListActivity extends AppCompatActivity
{
	/**
	 * Rebuilt on every refresh and renamed in place by renameAllPlans; the ExportManager made in
	 * setupButtons holds this same object.
	 */
	public SceneFolder selectedFolder;
	/**
	 * Comes from the "clickedFolderName" extra and stays null when the intent has no extras;
	 * renaming updates it so the next refresh loads plans under the new name.
	 */
	private String folderName;
	private PlanListAdapter planAdapter;
	private ListView foldersListView;
	private RelativeLayout adMobLayout;
	private AwesomeEditTextLayout newFolderField;
	/**
	 * Kept so that setupKeyboardListener can remove the old listener before it adds a new one.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

	/**
	 * Result of grouping plans into folders; only its first entry is read.
	 */
	private ArrayList folders;
	/**
	 * Loaded for folderName; list positions match adapter positions, which the item click relies
	 * on.
	 */
	private ArrayList plans;
	InterstitialAdHelper adController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folders_list);

		// For logging:
		AppUtils.logClickEvent("PlanListActivity_onCreate");

		AppUtils.applyWindowInsets(this.findViewById(R.id.foldersActivityLayout));

		// Pans the window instead of resizing it when the keyboard opens, which the keyboard
		// height check in setupKeyboardListener measures against.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			folderName = bundle.getString("clickedFolderName");
		}

		// Show the list header and hide the menu button:
		LinearLayout listHeaderLayout = this.findViewById(R.id.listHeaderLayout);
		listHeaderLayout.setVisibility(View.VISIBLE);
		ImageView menuImageView = this.findViewById(R.id.menuImageView);
		menuImageView.setVisibility(View.GONE);
		
		// Set up ads when enabled.
		if ((MyApp.adsInitialized) && (MyApp.personalizedAdsAllowed))
		{
	// Created only when ads are initialized and personalized ads are allowed; otherwise
	// adController stays null.
	adController = new InterstitialAdHelper(this);

			setupAds();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// For logging:
		AppUtils.logClickEvent("PlanListActivity_onStart");

	try {

		if (MyApp.foldersActivity == null)
		{
			// For logging:
			AppUtils.logClickEvent("PlanListActivity_onStartExc");

			finish();
		} 
	
		// Relies on the folders screen kept in MyApp; any exception thrown here reaches the catch
		// block below, which ends this screen.
		MyApp.foldersActivity.setupPlusButtons(this);

	} catch (Exception e) {
	e.printStackTrace();
	finish();
	}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		AppUtils.logDebugTagged("Configuration Change", "Orientation: " + newConfig.orientation);	
	}

	@Override
	protected void onResume() {
		super.onResume();

		// For logging:
		AppUtils.logClickEvent("PlanListActivity_onResume");

		TenjinTracker.connectTenjin(this);

		// Start the In-App Billing service (if needed).
		InAppBilling.initBillingIfNeeded();

		// The current screen is marked only when the folders screen exists and the app has been
		// rated.
		if ((MyApp.foldersActivity != null) && (AppUtils.isAppRated()))
		{
			MyApp.currentScreen = "plan_activity";
		}

		MyApp.currentActivity = this;

		// Must come before setupFolderList, because the adapter is built on the plans list that
		// this call reloads.
		refreshFolders();
		setupFolderList();
	}

  @Override
  protected void onPostResume() {
    super.onPostResume();
  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// For logging:
		AppUtils.logClickEvent("PlanListActivity_onPause");
	}

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  private void setupAds()
  {
	// Banner ads are always skipped for now.
	if ((MyApp.adsInitialized) && (1 == 1) || (!MyApp.adsInitialized))
	{
		return;
	}

    adMobLayout = this.findViewById(R.id.adMobLayout);

    this.runOnUiThread(() -> {
    });
  }

  public void refreshFolders()
  {
	// Do this BEFORE refreshing any fields!
	plans = PlanStorage.getPlansByLayout(folderName);

	// Set before setupButtons and updateSurfaceLabels, since both read selectedFolder.
	selectedFolder = new SceneFolder();
	selectedFolder.setNameAndItems(folderName, plans);

	// Setup all top buttons.
	setupButtons();

	// Setup surface labels.
	updateSurfaceLabels();

	RelativeLayout container = this.findViewById(R.id.listHeaderContainerLayout);
	// Clears the header so repeated resumes do not stack one name field on top of another.
	container.removeAllViews();

	FoldersListActivity.manageClickHereArrow(this, plans);

	{
	String nf = getResources().getString(R.string.new_folder);
	newFolderField = new AwesomeEditTextLayout(this, "&#xf115;", nf, true, false);
	container.addView(newFolderField);
	}


	folders = FoldersListActivity.groupPlansIntoFolders(plans);

	// With no folders, the folders screen shows its chooser and this screen backs out. If the mode
	// chooser in this layout already has children, that back call only clears them.
	if ((folders == null) || ((folders != null) && (folders.size() == 0)))
	{
		// No folders exist, so we should close immediately.
		MyApp.foldersActivity.showModeChooserOrClickHere();
		onBackPressed();
	}
	else
	{
		// Only the first folder's name is shown.
		SceneFolder folder = (SceneFolder)folders.get(0);

		if (folder != null)
		{
	  	  				// The text is set before the watcher is attached, so filling in the
	  	  				// current name does not trigger a rename.
	  	  				newFolderField.editText.setText(folder.name);
		}
 
		// Rename all plans whenever the folder name changes.
		newFolderField.editText.addTextChangedListener(new TextWatcher() {

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	            	// An empty field is ignored, so clearing the text never renames plans to an
	            	// empty name.
	            	if (newFolderField.editText.getText().length() > 0)
	            	{
	            			renameAllPlans(newFolderField.editText.getText().toString());
	            	}
	            }
	        });

			// Clear focus from the edit text when the user hits done, search or the Enter key.
			newFolderField.editText.setOnEditorActionListener(new TextView.OnEditorActionListener ()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					// Key code 66 is the Enter key; only its down event is handled. Returning true
					// consumes the action.
					if ((actionId == EditorInfo.IME_ACTION_DONE)
					|| ((actionId == EditorInfo.IME_ACTION_SEARCH))
					|| ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == 66))
					)
					{
						newFolderField.editText.clearFocus();
						hideKeyboard();
						return true;
					}

					return false;
				}
			});
		}

	// Watch for the keyboard opening and closing.
	setupKeyboardListener();
  }

  /**
   * Treats the keyboard as open when the window's visible area is more than 15% shorter than the
   * root view, and as closed otherwise.
   */
  private void setupKeyboardListener()
  {
	final RelativeLayout layout = findViewById(R.id.foldersActivityLayout);

	// Each resume sets the listener up again, in place of the one before.
	layout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
	layout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener()
	{
	@Override
	public void onGlobalLayout() {

		AppUtils.logDebug("PlanListActivity onGlobalLayout");

		Rect r = new Rect();
		// Visible part of the window.
		layout.getWindowVisibleDisplayFrame(r);

		// Example: with a root height of 2000 and a visible bottom of 1200, the difference is 800,
		// which exceeds 300, so the keyboard counts as open. With a visible bottom of 1950 the
		// difference is 50, so it counts as closed.
		int heightDiff = layout.getRootView().getHeight() - r.bottom;
		if (heightDiff > layout.getRootView().getHeight() * 0.15) { //if more than 15% of the screen, its probably a keyboard
			AppUtils.logDebug("Keyboard is opened");
		}
		else
		{
			AppUtils.logDebug("Keyboard is closed");

			// Runs on every layout pass while the keyboard is closed, not only when it first
			// closes.
			newFolderField.clearFocus();
		}
	}
	});
  }

  /**
   * Makes a new adapter on each resume over the plans list that refreshFolders just loaded.
   */
  private void setupFolderList()
  {
	foldersListView = this.findViewById(R.id.foldersListView);

	planAdapter = new PlanListAdapter(this, R.layout.grid_cell_folder, plans);

	foldersListView.setAdapter(planAdapter);

	planAdapter.notifyDataSetChanged();

  		foldersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  			public void onItemClick(AdapterView parent, View view, int position, long id) {

				// FOR LOGGING:
				AppUtils.logClickEvent("PlanListActivity_clickDocument");

				// The position indexes plans directly, because the adapter was built on this same
				// list.
				PlanDocument plan = (PlanDocument) plans.get(position);

				// SketchActivity
	Intent intent = new Intent(PlanListActivity.this, SketchActivity.class);
	intent.putExtra("sketchActivityLaunchedFromArView", false);

	// The chosen plan reaches the sketch screen through MyApp.currentPlan, not through the intent.
	MyApp.currentPlan = plan;

	PlanListActivity.this.startActivity(intent);
  			}
  		});

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	return super.onKeyDown(keyCode, event);
  }

  /**
   * Each call makes a new ExportManager bound to the selectedFolder and plans as they are at that
   * moment, so it must run after both are set.
   */
  private void setupButtons()
  {
    TextView xTrashTextView = findViewById(R.id.trashTextView);
    xTrashTextView.setTypeface(MyApp.iconFont);

    TextView xExportTextView = findViewById(R.id.exportTextView);
    xExportTextView.setTypeface(MyApp.iconFont);

    // Set the button icons.
    xTrashTextView.setText(Html.fromHtml("&#xf014;"));
    xExportTextView.setText(Html.fromHtml("&#xf1e0;"));

	final ExportManager exportManager = new ExportManager();
	exportManager.folder = selectedFolder;

	exportManager.setData(this, plans);

    xTrashTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
    	// For logging.
		AppUtils.logClickEvent("PlanListActivity_clickTrash");

      	// Reads planAdapter when the click happens, so it uses the adapter from the latest
      	// setupFolderList call.
      	planAdapter.toggleEditMode();
      }
    });

    xExportTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
    	// For logging.
		AppUtils.logClickEvent("PlanListActivity_clickExport");

		exportManager.showExportDialog();
      }
    });

    	RippleHelper.setRippleBackground(xTrashTextView);
    	RippleHelper.setRippleBackground(xExportTextView);


	// Back...
	//
	TextView xBackTextView = findViewById(R.id.plansBackTextView);
	xBackTextView.setTypeface(MyApp.iconFont);
	xBackTextView.setText(Html.fromHtml("&#xf104;"));
	xBackTextView.setVisibility(View.VISIBLE);
	xBackTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			// For logging.
			AppUtils.logClickEvent("PlanListActivity_back");

			// Actually go back.
			onBackPressed();
   		}
	});
  }

  /**
   * Uses the name field's window token, so the field must already exist when this is called.
   */
  private void hideKeyboard()
  {
    //Hide:
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(newFolderField.editText.getWindowToken(), 0);
  }

  /**
   * Only ACTION_DOWN is examined. A tap outside the focused text field clears its focus and hides
   * the keyboard, and a tap outside the yellow view clears the mode chooser. The event is then
   * always passed on.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      View view = getCurrentFocus();

      if (view instanceof EditText)
      {
        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int)event.getRawX(), (int)event.getRawY()))
        {
          view.clearFocus();
          InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      }

	  LinearLayout yellowViewLayout = findViewById(R.id.yellowViewLayout);
	  if (yellowViewLayout != null)
	  {
		Rect outRect = new Rect();
        yellowViewLayout.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int)event.getRawX(), (int)event.getRawY()))
        {
		  LinearLayout chooserLayout = findViewById(R.id.modeChooserLayout);
		  if (chooserLayout != null)
		  {
			if (chooserLayout.getChildCount() > 0)
			{
				chooserLayout.removeAllViews();
			}
		  }
		}
	  }
    }

    return super.dispatchTouchEvent(event);
  }

  /**
   * If the mode chooser has children, the first back press only clears them, and a later press
   * leaves the screen.
   */
  @Override
  public void onBackPressed()
  {
	// For the "click here" mode view.
	//
	LinearLayout chooserLayout = findViewById(R.id.modeChooserLayout);
	if (chooserLayout != null)
	{
		if (chooserLayout.getChildCount() > 0)
		{
			chooserLayout.removeAllViews();

			return;
		}
	}

	super.onBackPressed();
  }

  /**
   * Called on every text change with non-empty text, so each keystroke saves every plan again.
   * Typing two letters into a folder of three plans gives six saves.
   */
  private void renameAllPlans(String newName)
  {
    // Just in case - clean up the string for us:
	newName = MeasureUtils.stripSeparators(newName);
	// The screen, and the AR screen it starts, keep the folder under its new name.
	folderName = newName;
	selectedFolder.name = newName;

	// Go ahead renaming.
	for (Object o : plans)
	{
	  PlanDocument p = (PlanDocument) o;
	  // The new name is stored in each plan's client field and saved straight away.
	  p.client = newName;
	  PlanStorage.savePlan(p);
	}
  }

  /**
   * Shows the folder's horizontal and vertical surface totals, formatted to two decimal places.
   */
  private void updateSurfaceLabels()
  {
 	TextView xHorizSurfaceTextView = findViewById(R.id.horizSurfaceTextView);
    TextView xVerticalSurfaceTextView = findViewById(R.id.verticalSurfaceTextView);
	xHorizSurfaceTextView.setText(MeasureUtils.formatAreaWithPrecision(selectedFolder.getHorizontalSurface(), 2));
	xVerticalSurfaceTextView.setText(MeasureUtils.formatAreaWithPrecision(selectedFolder.getVerticalSurface(), 2));
  }
}
