/*
 * Shows activities as markers on a Google map and opens a detail page when a marker's info window
 * is tapped. On each resume, the map is taken once from the layout's fragment, and the info-window
 * listener is registered at that moment. Each resume then requests the activity list from the
 * server. The JSON array reply becomes a list of movements kept in a field and drawn by flushMap.
 * getSelectedMovement later reads the same list to map a tapped marker back to its movement, which
 * is handed to the hosting tab activity.
 */
package com.prilarex.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltaro.common.HegRestClient;
import com.veltaro.common.Movement;
import com.veltaro.util.ImageUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class MapCustomActivity extends FragmentActivity
{
	/**
	 * Set on the first resume that finds the map fragment ready; while it stays null, no
	 * info-window listener is registered.
	 */
	private GoogleMap mMap;
	/**
	 * Replaced by each successful list response and null until the first one arrives.
	 */
	private ArrayList<Movement> movementList;
	private MainTabActivity mainTabActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_custom);

		System.out.print("call MapCustomActivity()");
		
		mainTabActivity = (MainTabActivity) this.getParent();
	}
	
	@Override
    protected void onResume()
	{
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the screen comes back.
        setUpMapIfNeeded();
    }
	
	private void setUpMapIfNeeded()
	{
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null)
        {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null)
            {
                setUpMap();
            }
        }
        
		// Requested even when the map was already set up, so each resume refreshes the markers.
		String url = "service/system/activityservice.ashx?action=findList&search=";
		HegRestClient.get(url, null, new JsonHttpResponseHandler()
		{
	    	// An object reply is ignored; only an array reply updates the map.
	    	@Override
	        public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
	            
	        }
	
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
	            try{
	            	movementList = HegRestClient.getMovement(timeline);
	            	// flushMap clears the map first, so repeated refreshes replace the markers
	            	// rather than add to them.
	            	flushMap();
	            }catch(Exception ex){
	            	ex.printStackTrace();
	            }
	        }
	    });
    }

    private void setUpMap()
    {
    	System.out.print("call setUpMap()");
    	
    	// Registered once, together with the first successful map lookup.
    	mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
    	{
    	    @Override
    	    public void onInfoWindowClick(Marker mark) 
    	    {
    	    	System.out.print("call onInfoWindowClick()");
    	    	Movement movement = getSelectedMovement(mark);
    	    	// A null result, as for the fixed indoor marker whose title matches no movement,
    	    	// leaves the tap without effect.
    	    	if(movement!=null) mainTabActivity.callMovementDetailPage(movement);
    	    }
    	});
    }
    
    @SuppressWarnings("deprecation")
	private void flushMap()
    {
    	// Removes every marker, including the fixed indoor one, which is then added again below.
    	mMap.clear();
    	
    	MarkerOptions markerIndoor = new MarkerOptions().position(new LatLng(51.92667,5.43152)).title("INDOOR");
		markerIndoor.snippet("Afhankelijk van arrangement!");
    	// Looks the icon up by name among this package's drawables instead of through the
    	// generated id.
    	int resId = getResources().getIdentifier("marker_indoor", "drawable", "com.prilarex.view");
		markerIndoor.icon(BitmapDescriptorFactory.fromResource(resId));
		mMap.addMarker(markerIndoor);
		
		if(movementList!=null){
			for(int i=0;i<movementList.size();i++){
				Movement movement = movementList.get(i);
				// Indoor activities get no marker of their own; the single fixed indoor marker
				// stands for them.
				if(movement.location!=null && movement.location.toLowerCase().equals("indoor")) continue;
				
				try{
					// A missing coordinate stays 0, and the text "null" counts as missing. For
					// example, latitude "52.1" with longitude "" places the marker at (52.1, 0).
					double latitude = 0, longitude = 0;
					if(movement.latitude!=null && !movement.latitude.equals("") && !movement.latitude.equals("null")){
						latitude = Double.parseDouble(movement.latitude);
					}
					if(movement.longitude!=null && !movement.longitude.equals("") && !movement.longitude.equals("null")){
						longitude = Double.parseDouble(movement.longitude);
					}
					// Must be built exactly as in getSelectedMovement, which finds the movement by
					// comparing against this title. For example, number 7 and title "Wall" give
					// "7. Wall".
					String title = movement.number + ". "+ movement.title;
					MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(title);
					marker.snippet(movement.description);
					
					// Black is kept when the color text matches none of the names below; the
					// comparison ignores case.
					int iconName = R.drawable.marker_color_black;
					if(movement.colors.toLowerCase().equals("red")) 				iconName = R.drawable.marker_color_red	;
					else if(movement.colors.toLowerCase().equals("blue")) 	iconName = R.drawable.marker_color_blue;
					else if(movement.colors.toLowerCase().equals("kids"))  	iconName = R.drawable.marker_color_kids;
					else if(movement.colors.toLowerCase().equals("white")) 	iconName = R.drawable.marker_color_white;
					else if(movement.colors.toLowerCase().equals("finals"))	iconName = R.drawable.marker_color_finals;
					else if(movement.colors.toLowerCase().equals("heg")) 		iconName = R.drawable.marker_color_heg;
					else if(movement.colors.toLowerCase().equals("green"))  	iconName = R.drawable.marker_color_green;
					else if(movement.colors.toLowerCase().equals("yellow")) 	iconName = R.drawable.marker_color_green;
					Bitmap imgMarker = BitmapFactory.decodeResource(this.getResources(), iconName);
				
					// The movement number is drawn onto the colored pin bitmap to make the marker
					// icon.
					marker.icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.createDrawable(String.valueOf(movement.number), imgMarker)));
					mMap.addMarker(marker);
				}
				catch(Exception e){
					// Only this movement's marker is lost; the loop continues with the next one.
					e.printStackTrace();
				}
			}
		}
    }

    /**
     * Rebuilds each title the way flushMap does and returns the first match, so duplicate number
     * and title pairs all resolve to the first; returns null when none match.
     */
    private Movement getSelectedMovement(Marker marker)
    {
    	Movement ret =null;
    	for(Movement movement : movementList) {
    		String title = movement.number + ". " + movement.title;
    		if(title.equals(marker.getTitle())){
    			ret = movement;
    			break;
    		}
    	}
    	return ret;
    }
    
    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed()
    {
    }
}
