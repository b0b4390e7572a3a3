/*
 * Holds one beacon campaign built from a JSON object: its active flag, texts, exit delay and the
 * beacons that trigger it, plus runtime state that the scanner changes. The constructor reads the
 * scalar fields through helpers inherited from AbstractModel and then builds the beacon list from
 * the "beacons" array. isPresented, timerActive and presentationTimestamp are not read from JSON.
 * They start cleared or zero and are flipped as the device enters and leaves a region, so enter
 * and exit messages alternate.
 */
package com.selrezo.rmclub.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconCampaign extends AbstractModel
{
    private ArrayList<BeaconInfo> beacons;
    private boolean isActive;
    private String description;
    private String name;
    private String enter;
    /**
     * Minutes to wait after leaving a region before the exit text is shown. The scanner multiplies
     * it by 60000 to get milliseconds.
     */
    private Integer delay;
    private String exit;
    /**
     * True from an enter message until the following exit, so a repeated entry does not notify
     * twice.
     */
    private boolean isPresented;
    /**
     * True while an exit message is scheduled but not yet delivered. While it is set, both enter
     * and exit handling skip this campaign.
     */
    private boolean timerActive;
    private long presentationTimestamp;

    public BeaconCampaign(JSONObject json)
    {
        super(json);

        setActive(getBoolean(json, "isActive"));
        setDescription(getString(json, "description"));
        setName(getString(json, "name"));
        setEnter(getString(json, "enter"));
        setDelay(getInteger(json, "delay"));
        setExit(getString(json, "exit"));
        // A freshly parsed campaign always starts with both runtime flags cleared.
        setPresented(false);
        setTimerActive(false);

        try
        {
            // The list is created before parsing. If the array is missing or malformed, the
            // campaign keeps whatever beacons were parsed so far, possibly none, rather than a
            // null list.
            beacons = new ArrayList<>();
            JSONArray beaconsArray = json.getJSONArray("beacons");

            for(int idx=0; idx < beaconsArray.length(); idx++)
            {
                JSONObject object = beaconsArray.getJSONObject(idx);
                BeaconInfo beacon = new BeaconInfo(object);
                beacons.add(beacon);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A campaign is tied to its beacons, not to an address.
     */
    @Override
    public boolean hasAddress(Context context)
    {
        return false;
    }

    public ArrayList<BeaconInfo> getBeacons()
    {
        return beacons;
    }

    public void setBeacons(ArrayList<BeaconInfo> beacons)
    {
        this.beacons = beacons;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean active)
    {
        isActive = active;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getEnter()
    {
        return enter;
    }

    public void setEnter(String enter)
    {
        this.enter = enter;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay)
    {
        this.delay = delay;
    }

    public String getExit()
    {
        return exit;
    }

    public void setExit(String exit)
    {
        this.exit = exit;
    }

    public boolean isPresented() {
        return isPresented;
    }

    public void setPresented(boolean presented) {
        isPresented = presented;
    }

    public boolean isTimerActive() {
        return timerActive;
    }

    public void setTimerActive(boolean timerActive) {
        this.timerActive = timerActive;
    }

    public long getPresentationTimestamp() {
        return presentationTimestamp;
    }

    public void setPresentationTimestamp(long presentationTimestamp) {
        this.presentationTimestamp = presentationTimestamp;
    }
}
