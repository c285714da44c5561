/*
 * Persists plans in the app's SharedPreferences: each plan is serialized under its code as the
 * key, and a string set under "files" lists the codes. loadAll reads that index, deserializes each
 * entry, sorts the plans and flags where each group starts, and the lookup methods filter its
 * result. Writes go through MyApp's editor and commit at once. Preferences are loaded on demand
 * when MyApp.prefs is still null.
 */
package com.garnenor.camtoplanfree;

import android.content.Context;
import android.content.SharedPreferences;

import app.ar.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PlanStorage {

    /**
     * Adds plan.code to the index and then stores the plan. A new HashSet is written because the
     * set returned by getStringSet must not be modified, and the set also drops a duplicate code.
     */
    private static void addFileIndex(PlanDocument plan){

        if(MyApp.prefs == null)
        {
            AppUtils.logClickEvent("LocalDataManager_Bug2");

            MyApp.loadPreferences();

        }

        Set<String> files = MyApp.prefs.getStringSet("files", null);

        List<String> l = new ArrayList<String>();

        l.add(plan.code);

        if(files != null) {
            for(String s: files){

                l.add(s);

            }
        }

        Set<String> fileSet = new HashSet<String>();

        fileSet.addAll(l);

        MyApp.getEditor().putStringSet("files", fileSet);
        MyApp.prefsEditor.commit();

        savePlan(plan);
    }

    /**
     * Returns the prefix plus one more than the largest number found after the prefix in existing
     * names, with 1 as the floor, so the first result ends in 2. Example: names made of the prefix
     * followed by 3 and by 7 give the prefix plus 8. Names whose remainder is not all digits count
     * as 0.
     */
    public static String newPlanName(Context c){
        ArrayList plansList = loadAll();
        String newPlanName = null;
        int largestPlanNumber = 1;

        String planNamePrefix = c.getResources().getString(R.string.new_planName) + " ";

        newPlanName = planNamePrefix;

        if(plansList != null){

            for (Object plan: plansList
                 ) {
                PlanDocument p = (PlanDocument) plan;
                String numberMaybe = p.name.replace(planNamePrefix, "");
                int planNumber = 0;
                // An empty remainder passes allMatch, and parseInt then throws; the exception is
                // reported and the number stays 0. A number with too many digits also ends in the
                // caught exception.
                if(numberMaybe.chars().allMatch(Character::isDigit)){
                    try {
                        planNumber = Integer.parseInt(numberMaybe);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        AppUtils.reportCrash(e);
                    } catch (Exception ex) {
                        AppUtils.reportCrash(ex);
                    }


                }
                if(planNumber > largestPlanNumber){
                    largestPlanNumber = planNumber;
                }
            }

        }else{
            // loadAll returns null only when the preferences could not be loaded.
            AppUtils.logClickEvent("LocalDataManager_Bug");
            return "Plan X";
        }

        newPlanName += largestPlanNumber+1;
        return newPlanName;

    }



    /**
     * Returns null when the preferences cannot be loaded and an empty list when there is no index.
     * Entries that are missing or empty under a code are skipped.
     */
    public static ArrayList loadAll(){

        if(MyApp.prefs == null)
            MyApp.loadPreferences();

        SharedPreferences preferences = MyApp.prefs;
        if(preferences == null)
            return null;

        Set<String> myFilesPlanCodes = preferences.getStringSet("files", null);

        ArrayList<PlanDocument> planDocuments = new ArrayList<>();


        if(myFilesPlanCodes != null) {

            for (String s : myFilesPlanCodes) {
                String str = MyApp.prefs.getString(s, null);

                if(str != null) {
                    if (str.length() > 0) {

                        planDocuments.add(PlanDocument.fromString(str));


                    }
                }

            }

            // Flags are set after sorting because markGroupStarts compares each plan with the one
            // before it in this order.
            Collections.sort(planDocuments);
            markGroupStarts(planDocuments);

            return planDocuments;
        }else {
            return new ArrayList<PlanDocument>();
        }
    }

    public static ArrayList getPlansByLayout(String layoutCode){

        ArrayList planDocuments = PlanStorage.loadAll();

        ArrayList filteredDocuments = new ArrayList<PlanDocument>();

        for (Object item: planDocuments){

            PlanDocument pd = (PlanDocument) item;

            if(pd.client.equals(layoutCode)){
                filteredDocuments.add(pd);
            }

        }


        Collections.sort(filteredDocuments);
        return filteredDocuments;


    }

    /**
     * Returns null for a null code; otherwise returns the plan with that code plus every plan
     * whose notes hold it.
     */
    public static ArrayList getPlansLinkedTo(String layoutCode){
        if(layoutCode != null){
            AppUtils.logDebug("getSavedDocumentsLinkedWithLayout: "+ layoutCode);
        }else{
            return null;
        }

        ArrayList planDocuments = PlanStorage.loadAll();

        ArrayList filteredDocuments = new ArrayList<PlanDocument>();


        for (Object item: planDocuments){

            PlanDocument pd = (PlanDocument) item;

            String planCode = pd.code;

            if((planCode != null && planCode.equals(layoutCode))
            || (pd.notes != null && pd.notes.equals(layoutCode))){
                filteredDocuments.add(pd);
                AppUtils.logDebug("add plan : "+pd.code + " " + pd.notes);
            }

        }
        Collections.sort(filteredDocuments);
        return filteredDocuments;


    }

    /**
     * Removes pd.code from the index only. The serialized entry under that key stays in
     * preferences, but loadAll no longer reads it.
     */
    public static void removeFileIndex(PlanDocument pd){

        Set<String> files = MyApp.prefs.getStringSet("files", null);

        List<String> l = new ArrayList<String>();

        String fileName = pd.code;

        for(String s: files){

            if (!fileName.equals(s)){
                l.add(s);
            }

        }

        Set<String> fileSet = new HashSet<String>();

        fileSet.addAll(l);

        MyApp.prefsEditor.putStringSet("files", fileSet);
        MyApp.prefsEditor.commit();



    }

    public static void addPlan(PlanDocument pd){
        addFileIndex(pd);
    }

    /**
     * Overwrites any earlier entry with the same code; loadAll does not list the plan until its
     * code is in the index.
     */
    public static void savePlan(PlanDocument pd){
        String str = pd.serialize();
        MyApp.prefsEditor.putString(pd.code, str);
        MyApp.prefsEditor.commit();
    }

    // flags each plan that does not belong to the same group as the previous one
    private static void markGroupStarts(ArrayList<PlanDocument> planList){
        // A version of -1 always flags the plan. Otherwise the first plan is never flagged, and a
        // later one is flagged when its notes match neither the previous plan's notes nor its
        // code. Flags are only set here, never cleared.
        for(int g = 0; g < planList.size(); g++)
        {
            PlanDocument pd = planList.get(g);
            if(pd.version == -1){
                pd.flagged = true;
            }else {

                String current_notes = pd.notes;
                if(g-1 >= 0) {
                    PlanDocument pd_previous = planList.get(g - 1);

                    if(!current_notes.equals(pd_previous.notes)
                    && !current_notes.equals(pd_previous.code)) {
                        pd.flagged = true;
                    }

                }
            }
        }
    }
}
