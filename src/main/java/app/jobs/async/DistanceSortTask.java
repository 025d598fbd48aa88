/*
 * Fills in each job's distance from the search location and reorders the job list, off the main
 * thread. The AsyncTask lifecycle drives it: onPreExecute calls the listener's onStart on the UI
 * thread, and doInBackground hands the DistanceSorter to computeDistances. onPostExecute then
 * passes the same object, now sorted, to deliverResult, which forwards it to onResult. The jobs
 * list is sorted in place, so anything else holding this DistanceSorter sees the new order.
 */
package app.jobs.async;

import android.os.AsyncTask;

import java.util.Collections;

import app.certificates.ResultCallback;
import comparators.DistanceComparator;
import geo.GeoUtils;
import geo.Coordinates;
import app.model.JobHeader;
import results.DistanceSorter;

/**
 * Computes job distances from the search location and sorts the jobs
 */
public class DistanceSortTask extends AsyncTask<DistanceSorter,Void,DistanceSorter> {

    /**
     * May be null; every callback checks it before use.
     */
    private final ResultCallback listener;

    public DistanceSortTask(ResultCallback listener) {
        this.listener = listener;
    }
    /**
     * Sets each job's distance from the search location when both have coordinates, then sorts the jobs
     * @param response DistanceSorter
     * @return DistanceSorter, or null without a response
     */
    protected DistanceSorter computeDistances(DistanceSorter... response)
    {
        if(response == null || response.length == 0 || response[0] == null){
            return null;
        }

        if(response[0].getJobs() == null || response[0].getJobs().size() == 0){
            return response[0];
        }

        Coordinates coordinates = null;
        if(response[0].getSearchRequest() != null){
            coordinates = response[0].getSearchRequest().getLocation();
        }
        // A latitude or longitude of exactly 0 counts as no location, so the list comes back
        // unsorted and without any distances set.
        if(coordinates == null || coordinates.getLatitude() == 0 ||
                coordinates.getLongitude() == 0){
            return response[0];
        }

        for(JobHeader curItem : response[0].getJobs()){
            // Jobs without coordinates keep whatever distance they already had but still take part
            // in the sort below.
            if(curItem != null && curItem.getLatitude() != 0 && curItem.getLongitude() != 0){
                curItem.setDistance(String.valueOf(GeoUtils.distance(coordinates.getLatitude(), coordinates.getLongitude(), curItem.getLatitude(), curItem.getLongitude())));
            }
        }
        Collections.sort(response[0].getJobs(), new DistanceComparator());
        return response[0];
    }

    protected void deliverResult(DistanceSorter unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected DistanceSorter doInBackground(DistanceSorter[] objects) {
        return computeDistances(objects);
    }

    @Override
    protected void onPostExecute(DistanceSorter searchResponse) {
        deliverResult(searchResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.listener != null){
            this.listener.onStart("");
        }
    }

}
