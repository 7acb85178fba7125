/*
 * Loads the song catalogue from the SongList.json asset into four static lists that the player and
 * receivers read by one shared index, so entry i of each list belongs to the same song. JsonReader
 * appends to those lists, so ClearDataModel has to run first when a fresh load must not duplicate
 * entries; songArray is only cleared here.
 */
package com.solvotor.suaracililin.Models;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModel {
    /**
     * Static and parallel: the same index picks the name, file stem, image file and artist of one
     * song.
     */
    public static ArrayList<String> songName = new ArrayList<>();
    public static ArrayList<String> songPathName = new ArrayList<>();
    public static ArrayList<String> songImagePathName = new ArrayList<>();
    public static ArrayList<String> songArtist = new ArrayList<>();
    public static List<Integer> songArray = new ArrayList<>();
    Context context;

    public DataModel(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole asset as UTF-8 text; on an IOException it logs and returns null.
     */
    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("SongList.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public void JsonReader() {

        try {

            JSONObject obj = new JSONObject(loadJSONFromAsset(this.context));

            JSONArray m_jArry = obj.getJSONArray("SongList");

            // Each entry needs all four keys; get throws on a missing one, which ends the loop
            // with that entry's earlier fields already appended.
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                songName.add(jo_inside.get("SongName").toString());
                songPathName.add(jo_inside.get("SongPathName").toString());
                songImagePathName.add(jo_inside.get("SongImagePathName").toString());
                songArtist.add(jo_inside.get("SongArtist").toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ClearDataModel() {
        songPathName.clear();
        songName.clear();
        songImagePathName.clear();
        songArtist.clear();
        songArray.clear();
    }
}
