/*
 * Shows job search results as markers on a map and passes marker, click and camera events to the
 * hosting activity. onAttach stores the host as listener, and onCreateView builds the layout with
 * an empty container whose id is mapContainer. onActivityCreated then calls setupMapUI, which puts
 * a SupportMapFragment into that container and stores the map only when the ready callback fires.
 * Until then, setResults and moveCamera leave the map alone. setResults groups the headers into
 * pins by a "lat,lng" string key using buildPins and adds one marker per pin. A marker tap goes
 * through handleMarkerEvent, which matches the marker against the jobs in AppState by that same
 * key format or by the job id kept in the marker snippet.
 */
package app.search.map;

import core.AppConfig;
import core.AppState;
import core.DeviceUtils;
import core.Logger;
import core.StringResources;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.filter.FilterFactory;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import host.AuthHost;

import app.util.ViewUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;

import geo.Coordinates;
import mode.ViewModeListener;
import app.model.JobHeader;
import pin.SearchPin;

public class SearchResultMapFragment extends BaseFragment
{
	/**
	 * Set in onAttach from the hosting context and used for every outgoing callback; each use
	 * checks it for null because events can arrive before attach.
	 */
	protected AuthHost listener=null;
	/**
	 * Stays null until the map ready callback in setupMapUI stores it, so every method that draws
	 * or moves the camera checks it first.
	 */
	private GoogleMap googleMap=null;

	/**
	 * Groups headers into pins that share exact coordinates, for example A(1.5,2.5), B(1.5,2.5),
	 * C(3.0,4.0) give pins "1.5,2.5" holding A and B, and "3.0,4.0" holding C. Returns null for a
	 * null or empty list, or when no header qualifies.
	 */
	private ArrayList buildPins(ArrayList headers)
	{
		Logger.getInstance().log("SRMFG","getPins --- start, headers:"+((headers!=null)?headers.toString():""));
		if(headers!=null&&headers.size()!=0)
		{
			ArrayList pins=new ArrayList();
			/* start with only the unique lat lng pairs */
			{
				// First pass: builds one pin per distinct key, so keys in the list are unique.
				for(int i=0;i<headers.size();i++)
				{
					// A header qualifies only if it is non-null, not hidden, and has both latitude
					// and longitude nonzero; the second pass repeats this same test so both passes
					// see the same headers.
					if(headers.get(i)!=null&&!((JobHeader)headers.get(i)).isHidden()&&((JobHeader)headers.get(i)).getLatitude()!=0&&((JobHeader)headers.get(i)).getLongitude()!=0)
					{
						boolean matches=false;
						if(pins.size()>0)
						{
							/* see if we have a match in the current pins collection */
							Iterator itr=pins.iterator();
							while(itr.hasNext())
							{
								SearchPin pin=(SearchPin)itr.next();
								// The key is plain string concatenation of the two doubles, so
								// pins match only on exactly equal coordinate values.
								if(pin!=null&&pin.getKey()!=null&&!"".equals(pin.getKey().trim())&&pin.getKey().equals(((JobHeader)headers.get(i)).getLatitude()+","+((JobHeader)headers.get(i)).getLongitude()))
								{
									/* we have a match, no need to add again */
									matches=true;
									break;
								}
							}
						}
						if(!matches)
						{
							SearchPin pin=new SearchPin();
							pin.setKey(((JobHeader)headers.get(i)).getLatitude()+","+((JobHeader)headers.get(i)).getLongitude());
							// Starts each pin with an empty list so the second pass can append
							// directly.
							pin.setHeaders(new ArrayList());
							pins.add(pin);
						}
					}
				}
			}
			if(pins.size()==0)
				return null;
			Logger.getInstance().log("SRMFG","getPins --- pins:"+pins.toString());
			/* attach the associated headers to their respective pins */
			{
				// Second pass: because keys are unique, each qualifying header lands in exactly
				// one pin, so headerCount ends equal to the number of qualifying headers.
				int headerCount=0;
				for(int i=0;i<headers.size();i++)
				{
					if(headers.get(i)!=null&&!((JobHeader)headers.get(i)).isHidden()&&((JobHeader)headers.get(i)).getLatitude()!=0&&((JobHeader)headers.get(i)).getLongitude()!=0)
					{
						for(int j=0;j<pins.size();j++)
						{
							if(pins.get(j)!=null&&((SearchPin)pins.get(j)).getKey()!=null&&!"".equals(((SearchPin)pins.get(j)).getKey().trim())&&((SearchPin)pins.get(j)).getKey().equals(((JobHeader)headers.get(i)).getLatitude()+","+((JobHeader)headers.get(i)).getLongitude()))
							{
								headerCount++;
								// The null branch keeps the append working even if a pin's header
								// list was never set.
								if(((SearchPin)pins.get(j)).getHeaders()!=null)
									((SearchPin)pins.get(j)).getHeaders().add(headers.get(i));
								else
								{
									ArrayList lHeaders=new ArrayList();
									lHeaders.add(headers.get(i));
									((SearchPin)pins.get(j)).setHeaders(lHeaders);
								}
							}
						}
					}
				}
				Logger.getInstance().log("SRMFG","getPins --- added headers count:"+headerCount);
			}
			return pins;
		}
		else
			return null;
	}

	/**
	 * On selecting a marker.
	 *
	 * @param marker Marker
	 */
	private void handleMarkerEvent(Marker marker)
	{
		if(marker!=null&&marker.getPosition()!=null)
		{
			Logger.getInstance().log("SRMF","HME --- marker ->"+((marker.getPosition()!=null)?marker.getPosition().toString():"")+", title:"+((marker.getTitle()!=null)?marker.getTitle():"")+", snippet:"+((marker.getSnippet()!=null)?marker.getSnippet():"")+", id:"+((marker.getId()!=null)?marker.getId():""));
			// Collects the jobs behind the tapped marker and then either requests a single-job
			// action or hands a regrouped pin list to the host.
			ArrayList headers=new ArrayList();
			String key=marker.getPosition().latitude+","+marker.getPosition().longitude;
			// setResults stores the job id in the snippet only for single-job markers, so
			// multi-job markers give an empty id and match only by key.
			String id=((marker.getSnippet()!=null)?marker.getSnippet().trim():"");
			if("".equals(key))
				return;
			if(AppState.getInstance().getSearchResponse()!=null)
			{
				Logger.getInstance().log("SRMF","HME ---- search results have been assigned to key data");
				if(AppState.getInstance().getSearchResponse().getJobs()!=null&&AppState.getInstance().getSearchResponse().getJobs().size()>0)
				{
					Logger.getInstance().log("SRMF","HME --- search results are valid");
					for(int index=0;index<AppState.getInstance().getSearchResponse().getJobs().size();index++)
					{
						// Only visible jobs with nonzero coordinates and a non-blank id are
						// considered, so an empty snippet id can never match by id.
						if(AppState.getInstance().getSearchResponse().getJobs().get(index)!=null&&!AppState.getInstance().getSearchResponse().getJobs().get(index).isHidden()&&AppState.getInstance().getSearchResponse().getJobs().get(index).getLatitude()!=0&&AppState.getInstance().getSearchResponse().getJobs().get(index).getLongitude()!=0&&AppState.getInstance().getSearchResponse().getJobs().get(index).getId()!=null&&!"".equals(AppState.getInstance().getSearchResponse().getJobs().get(index).getId().trim()))
						{
							// Id match is tried first and the key match is an else branch, so a
							// job is added at most once even if both would match.
							if(id.equals(AppState.getInstance().getSearchResponse().getJobs().get(index).getId().trim()))
							{
								Logger.getInstance().log("SRMF","HME --- ids match");
								headers.add(AppState.getInstance().getSearchResponse().getJobs().get(index));
							}
							else if(key.equals(AppState.getInstance().getSearchResponse().getJobs().get(index).getLatitude()+","+AppState.getInstance().getSearchResponse().getJobs().get(index).getLongitude()))
							{
								Logger.getInstance().log("SRMF","HME --- lat lng key matches");
								headers.add(AppState.getInstance().getSearchResponse().getJobs().get(index));
							}
						}
					}
				}
			}
			// Exactly one match sends action code 7 with the marker's "lat,lng" string to the
			// host.
			if(headers.size()==1)
			{
				Logger.getInstance().log("SRMF","HME --- headers.size()==1");
				if(listener!=null)
					listener.requestSessionAction(7,marker.getPosition().latitude+","+marker.getPosition().longitude);
			}
			else if(headers.size()>1)
			{
				Logger.getInstance().log("SRMF","HME --- headers.size() greater than 1");
				// Several matches are regrouped by coordinate key before display; jobs that
				// matched only by id at other coordinates form their own pins.
				ArrayList pins=buildPins(headers);
				if(pins!=null&&pins.size()!=0)
				{
					if(listener!=null)
						listener.displayData(pins);
				}
			}
			else
				Logger.getInstance().log("SRMF","HME ---- headers collection invalid --- END");
		}
		else
			Logger.getInstance().log("SRMF","HME --- START AND END");
	}

	/**
	 * Adds the map fragment and configures the map once it is ready.
	 */
	private void setupMapUI()
	{
		Logger.getInstance().log("SRMFG","setupMapUI --- START");
		SupportMapFragment smf=null;
		// Reuses a map fragment already registered under the tag, so recreating this fragment does
		// not add a second map to the container.
		if(getActivity()!=null&&getActivity().getSupportFragmentManager().findFragmentByTag("SupportMapFragment")==null)
		{
			smf=new SupportMapFragment();
			getActivity().getSupportFragmentManager().beginTransaction().add(ResourceIds.mapContainer,smf,"SupportMapFragment").commit();
		}
		else if(getActivity()!=null)
			smf=(SupportMapFragment)getActivity().getSupportFragmentManager().findFragmentByTag("SupportMapFragment");
		// With no activity there is no fragment manager, so no map can be requested.
		if(smf==null)
			return;
		smf.getMapAsync(
			new OnMapReadyCallback()
			{
				@Override
				public void onMapReady(GoogleMap gMap)
				{
					Logger.getInstance().log("SRMFG","onMapReady --- START, googleMap:"+(gMap!=null));
					// The field is assigned inside the callback; map operations called before this
					// point are skipped.
					googleMap=gMap;
					if(googleMap==null)
						return;
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		      		googleMap.setMyLocationEnabled(true);
		      		googleMap.getUiSettings().setCompassEnabled(false);
					googleMap.getUiSettings().setMapToolbarEnabled(false);
		      		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		     		googleMap.getUiSettings().setZoomControlsEnabled(true);
		     		googleMap.getUiSettings().setRotateGesturesEnabled(false);
		     		googleMap.getUiSettings().setScrollGesturesEnabled(true);
		     		googleMap.getUiSettings().setTiltGesturesEnabled(false);
					googleMap.setOnInfoWindowClickListener(
						new GoogleMap.OnInfoWindowClickListener()
						{
							@Override
							public void onInfoWindowClick(Marker marker)
							{
								trackEvent("|InfoWindowClick");
								Logger.getInstance().log("SRMFG","onInfoWindowClick --- START");
								/* marker clicks are consumed in accessibility mode, so handle the marker here */
								if(getActivity()!=null&&DeviceUtils.isAccessible(getActivity()))
									handleMarkerEvent(marker);
						    }
						}
					);
					googleMap.getUiSettings().setRotateGesturesEnabled(false);
					googleMap.setOnMapClickListener(
						new GoogleMap.OnMapClickListener()
						{
							@Override
							public void onMapClick(LatLng Ll)
							{
								trackEvent("|onMapClick");
								Logger.getInstance().log("SRMFG","MCD --- START --- Ll:"+((Ll==null)?"":Ll));
								// Only when the app view state is 3 or 0 does a map tap ask for
								// perspective 3; the assignment compiles only because the host
								// type is also a ViewModeListener.
								if(AppState.getInstance().getViewState()==3||AppState.getInstance().getViewState()==0)
								{
									ViewModeListener listener2=listener;
									if(listener2!=null)
										listener2.onPerspectiveChange(3);
								}
							}
						}
					);
					googleMap.setOnMarkerClickListener(
						new GoogleMap.OnMarkerClickListener()
						{
							@Override
							public boolean onMarkerClick(Marker marker)
							{
								Logger.getInstance().log("SRMFG","onMarkerClick --- START --- marker:"+((marker!=null)?marker.toString():""));
								trackEvent("|onMarkerClick");
								// Returning true stops the map's default marker behaviour;
								// returning false after handling lets the map still show the info
								// window and centre on the marker.
								if(getActivity()!=null&&DeviceUtils.isAccessible(getActivity()))
								{
									Logger.getInstance().log("SRMFG","onMarkerClick --- isAccessible and listener consumed the event");
									return true; /* consume the event */
								}
								else
									Logger.getInstance().log("SRMFG","onMarkerClick --- is not accessible");
								handleMarkerEvent(marker); /* do not consume the event */
								return false;
							}
						}
					);
					googleMap.setOnCameraIdleListener(
						new GoogleMap.OnCameraIdleListener()
						{
							@Override
							public void onCameraIdle()
							{
								if(googleMap!=null&&googleMap.getCameraPosition()!=null)
								{
									CameraPosition cameraPosition=googleMap.getCameraPosition();
									Logger.getInstance().log("SRMFG","onCameraIdle --- START, cameraPosition:"+((cameraPosition!=null)?cameraPosition.toString():""));
									// Reports the camera target to the host with code 4 each time
									// panning or zooming settles.
									if(cameraPosition!=null&&cameraPosition.target!=null&&listener!=null)
										listener.updateLocationDetails(4,new Coordinates(cameraPosition.target.latitude,cameraPosition.target.longitude));
								}
							}
						}
					);
					googleMap.setOnMapLongClickListener(
						new GoogleMap.OnMapLongClickListener()
						{
							@Override
							public void onMapLongClick(LatLng Ll)
							{
								trackEvent("|onMapLongPress");
								// Toggles zoom: any zoom above 7 animates out to 7, and otherwise
								// the camera zooms in to 16.
								if(googleMap.getCameraPosition().zoom>7)
									moveCamera(1,null,true,7);
								else if(googleMap.getCameraPosition().zoom<16)
									moveCamera(1,null,true,16);
							}
						}
					);
					// A camera with no target, or with latitude or longitude at 0, is treated as
					// unpositioned and moved to the configured default location.
					if(googleMap.getCameraPosition()==null||googleMap.getCameraPosition().target==null||googleMap.getCameraPosition().target.latitude==0||googleMap.getCameraPosition().target.longitude==0)
					{
						Logger.getInstance().log("SRMFG","onMapReady --- condition 0, default lat lng pair");
						moveCamera(0,null,false,-1);
					}
					// Asks the host to refresh pins now that markers can be drawn.
					if(listener!=null)
						listener.refreshMapPins();
				}
			}
		);
	}
	
	@Override
	public void onStart()
	{
		Logger.getInstance().log("SRMFG","onStart --- START");
		super.onStart();
	}
	
	/**
	 * Move the map camera in various ways.
	 *
	 * @param focusType Int
	 * @param Ll Coordinates
	 * @param animate boolean
	 * @param zoom float
	 */
	public void moveCamera(int focusType,Coordinates Ll,boolean animate,float zoom)
	{
		// Every focus type needs the map, so the call is ignored until it is ready.
		if(googleMap==null)
			return;
		// Clamps zoom into 7..16; for example the -1 passed from onMapReady becomes 7 and 20
		// becomes 16.
		if(zoom>16)
			zoom=16;
		else if(zoom<7)
			zoom=7;
		switch(focusType)
		{
			// Type 0 ignores the coordinates, animate and zoom arguments and always animates to
			// the default coordinates from string resources at zoom 16; a blank resource leaves
			// the camera unchanged.
			case 0:
				String lat=StringResources.getString(getActivity(),ResourceIds2.defaultLatitude);
				String lng=StringResources.getString(getActivity(),ResourceIds2.defaultLongitude);
				if(!"".equals(lat.trim())&&!"".equals(lng.trim()))
				{
					Logger.getInstance().log("SRMFG","changeMapDisplay display map --- lat:"+lat+", lng:"+lng);
					double dLat=Double.valueOf(lat);
					double dLng=Double.valueOf(lng);
					Logger.getInstance().log("SRMFG","changeMapDisplay display map --- lat:"+dLat+", lng:"+dLng);
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLat,dLng),16));
				}
				break;
			// Type 1 changes only the zoom and keeps the current centre.
			case 1:
			{
				/* no coordinates required */
				if(animate)
					googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
				else
					googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
				break;
			}
			// Type 2 pans to the point and keeps the current zoom; a null point or a zero latitude
			// or longitude counts as missing.
			case 2:
			{
				if(Ll==null||Ll.getLatitude()==0||Ll.getLongitude()==0)
					return; /* no coordinates available */
				if(animate)
					googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(Ll.getLatitude(),Ll.getLongitude())));
				else
					googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Ll.getLatitude(),Ll.getLongitude())));
				break;
			}
			// Type 3 sets the target and the clamped zoom together in one camera position.
			case 3:
			{
				if(Ll==null||Ll.getLatitude()==0||Ll.getLongitude()==0)
					return; /* no coordinates available */
				if(animate)
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().zoom(zoom).target(new LatLng(Ll.getLatitude(),Ll.getLongitude())).build()));
				else
					googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().zoom(zoom).target(new LatLng(Ll.getLatitude(),Ll.getLongitude())).build()));
				break;
			}
			// Type 4 centres on the point at a fixed zoom of 10 and ignores the zoom argument; any
			// type not listed does nothing.
			case 4:
			{
				if(Ll==null||Ll.getLatitude()==0||Ll.getLongitude()==0)
					return; /* no coordinates available */
				if(animate)
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Ll.getLatitude(),Ll.getLongitude()),10));
				else
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Ll.getLatitude(),Ll.getLongitude()),10));
				break;
			}
		}
	}

	/**
	 * Takes job headers, not pins, and replaces the parameter with the grouped result from
	 * buildPins.
	 */
	@SuppressWarnings("unchecked")
	public void setResults(ArrayList pins)
	{
		Logger.getInstance().log("SRMFG","setResults --- START");
		// Clearing first removes old markers even when the new list is empty or has no qualifying
		// header.
		if(googleMap!=null)
			googleMap.clear();
		pins=buildPins(pins);
		if(googleMap!=null&&pins!=null&&pins.size()!=0)
		{
			Logger.getInstance().log("SRMFG","setResults --- GoogleMap is initialized, pins collection is not null and has a size greater than 0");
			for(int i=0;i<pins.size();i++)
			{
				if(pins.get(i)!=null&&((SearchPin)pins.get(i)).getHeaders()!=null&&((SearchPin)pins.get(i)).getHeaders().size()!=0)
				{
					MarkerOptions mo=new MarkerOptions();
					// A single-job marker carries the job title and puts the job id in the
					// snippet, which handleMarkerEvent later reads; all headers in a pin share
					// coordinates, so the first one gives the position.
					if(((SearchPin)pins.get(i)).getHeaders().size()==1) /* single result */
						mo.icon(FilterFactory.createFilter(getActivity(),((SearchPin)pins.get(i)).getHeaders(),null)).title((((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getTitle()!=null)?((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getTitle():"").snippet((((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getId()!=null)?((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getId():"").position(new LatLng(Double.valueOf(String.valueOf(((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getLatitude())),Double.valueOf(String.valueOf(((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getLongitude()))));
					else /* multiple results */
						mo.icon(FilterFactory.createFilter(getActivity(),((SearchPin)pins.get(i)).getHeaders(),null)).title(StringResources.getString(getActivity(),ResourceIds2.multipleResultsTitle)).position(new LatLng(Double.valueOf(String.valueOf(((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getLatitude())),Double.valueOf(String.valueOf(((JobHeader)((SearchPin)pins.get(i)).getHeaders().get(0)).getLongitude()))));
					googleMap.addMarker(mo);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the container with id mapContainer already exists when the
		// map fragment is added into it.
		setupMapUI();
	}
	
	@Override
	public void onAttach(Context context) 
	{
		super.onAttach(context);
   		// The hosting context must implement AuthHost, or this cast throws ClassCastException.
   		listener=(AuthHost)context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// Container that the map fragment is added into by setupMapUI; its id must stay
		// mapContainer.
		RelativeLayout portrait=new RelativeLayout(getActivity());
		portrait.setId(ResourceIds.mapContainer);
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		portrait.setLayoutParams(params);
		
		TextView textView=new TextView(getActivity());
		textView.setText(StringResources.getString(getActivity(),ResourceIds2.mapLabel));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		textView.setTextColor(ViewUtils.getColor(getActivity(),ColorIds.mapLabelText));
		
		LayoutParams textViewParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		textViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		// Label sits in the top-right corner with 10dp margins, converted to pixels using the
		// configured density.
		textViewParams.topMargin=ViewUtils.dpToPx(10,AppConfig.getInstance().getDensity());
		textViewParams.rightMargin=ViewUtils.dpToPx(10,AppConfig.getInstance().getDensity());
		textView.setLayoutParams(textViewParams);
		
		LayoutParams imgParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		
		ImageView imgCenter=new ImageView(getActivity())
		{
			@Override
			public boolean performClick() 
			{
                return super.performClick();
			}
		};
		imgCenter.setId(ResourceIds.mapCenterImage);
		imgCenter.setScaleType(ImageView.ScaleType.CENTER);
		imgCenter.setLayoutParams(imgParams);
		imgCenter.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Logger.getInstance().log("SRMPFG","onClick --- imgCenter");
				}
			}
		);
		imgCenter.setOnTouchListener(
			new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v,MotionEvent event)
				{
					// Returns performClick's result; with a click listener set this is true, so
					// each touch event reaching the image is consumed and triggers a click.
					return v.performClick();
				}
			}
		);
		// Hides the centre image and its descendants from accessibility services.
		imgCenter.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		ViewUtils.setBackground(imgCenter,ViewUtils.getTintedDrawable(getActivity(),DrawableIds.mapCenter,ViewUtils.getColor(getActivity(),ColorIds.mapCenterTint),1,0,true));
		
		/* map divider */
		final int paddingDp=2;
		final int padding=ViewUtils.dpToPx(paddingDp,AppConfig.getInstance().getDensity());
		/* top line */
		RelativeLayout mapDividerA=new RelativeLayout(getActivity());
		mapDividerA.setId(ResourceIds.mapDivider);
		mapDividerA.setBackgroundColor(0xFFE6C477);
		mapDividerA.setPadding(0,padding,0,padding);
		// Divider height is 10 raw pixels, while only its padding is converted from dp.
		LayoutParams paramsA=new LayoutParams(LayoutParams.MATCH_PARENT,10);
		mapDividerA.setLayoutParams(paramsA);
		/* bottom shadow */
		RelativeLayout mapDividerB=new RelativeLayout(getActivity());
		mapDividerB.setBackgroundColor(0x44000000);
		mapDividerB.setPadding(0,padding,0,padding);
		LayoutParams paramsB=new LayoutParams(LayoutParams.MATCH_PARENT,10);
		// Places the shadow strip directly below the top line by referring to the divider's id.
		paramsB.addRule(RelativeLayout.BELOW,ResourceIds.mapDivider);
		mapDividerB.setLayoutParams(paramsB);
		
		RelativeLayout relMainMapLayer=new RelativeLayout(getActivity())
		{
			@Override
			public boolean performClick() 
			{
                return super.performClick();
			}
		};
		relMainMapLayer.setId(ResourceIds.mainMapLayer);
		LayoutParams mainParams=null;
		// Sizes the layer to half the shorter screen side, for example 1080x1920 in portrait or
		// 1920x1080 in landscape both give 540 pixels.
		if(getActivity()!=null&&getActivity().getWindowManager()!=null&&getActivity().getWindowManager().getDefaultDisplay()!=null)
		{
			final DisplayMetrics metrics=new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if(metrics.heightPixels>metrics.widthPixels) /* portrait */
				mainParams=new LayoutParams(LayoutParams.MATCH_PARENT,metrics.widthPixels/2);
			else /* landscape */
				mainParams=new LayoutParams(LayoutParams.MATCH_PARENT,metrics.heightPixels/2);
			relMainMapLayer.setVisibility(View.VISIBLE);
		}
		// Falls back to filling the parent when display metrics are unavailable.
		if(mainParams==null)
			mainParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		relMainMapLayer.setLayoutParams(mainParams);
		// Children are added in drawing order, so the divider, label and centre image are drawn
		// over the map container.
		relMainMapLayer.addView(portrait);
		relMainMapLayer.addView(mapDividerA);
		relMainMapLayer.addView(mapDividerB);
		relMainMapLayer.addView(textView);
		relMainMapLayer.addView(imgCenter);
		relMainMapLayer.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Logger.getInstance().log("SRMPFG","onClick --- relMainMapLayer");
				}
			}
		);
		relMainMapLayer.setOnTouchListener(
			new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v,MotionEvent event)
				{
					return v.performClick();
				}
			}
		);
		// Tag that lets other code find this layer in the view hierarchy.
		relMainMapLayer.setTag("SearchResultMapFG");
		return relMainMapLayer;
	}
}
