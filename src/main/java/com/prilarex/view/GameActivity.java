/*
 * Shows the team's list of activities, merging ones fetched from the server with games stored
 * locally, and runs the flow that submits the team's scores together with a winner photo.
 * flushList rebuilds the list from the search text, the team color read from team.txt, the server
 * reply and DBManager, and it runs on create, on resume, on search and when the search text is
 * cleared. The share button asks the server for a winner name and opens a photo dialog. The camera
 * or gallery result comes back through onActivityResult into winImage; on confirm the picture is
 * uploaded, the score mail is requested, local data is wiped, and thank-you, review and share
 * prompts follow in turn. winImage, filename, promptDialog and dataGameList are the state these
 * callbacks share.
 */
package com.prilarex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.veltaro.common.EditTextWithDelete;
import com.veltaro.common.GameSortComparator;
import com.veltaro.common.HegRestClient;
import com.veltaro.common.LazyGameAdapter;
import com.veltaro.common.Movement;
import com.veltaro.common.Score;
import com.veltaro.db.DBManager;
import com.veltaro.util.CommonUtil;
import com.veltaro.util.FileUtil;
import com.veltaro.util.ImageUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameActivity extends Activity {
	private ListView list;
	private ImageButton btGameEditMode;
	private ImageButton btGameShare;
    private ImageView imgSelectedPicture;
	private LazyGameAdapter adapter;
	private DBManager dbManager;
	/**
	 * Holds the merged, sorted list that the adapter is built from; context-menu positions index
	 * into it, so it must be the list the adapter currently shows.
	 */
	private List<Movement> dataGameList;
	private TextView txtTitlePrompt;
    /**
     * Last captured or picked picture; null means none yet or an upload in progress, and the
     * confirm button does nothing while it is null.
     */
    private Bitmap winImage=null;
    private String winName;
    /**
     * Folder where the camera is told to write temp.jpg and where onActivityResult reads it back;
     * both sides build the path from this field, so they must agree.
     */
    private String tempFilePath;
	private ShareDialog shareDialog;
	private AlertDialog promptDialog;
	private CallbackManager callbackManager;
	private String errinfo="Er is een fout opgetreden. Probeer het over een paar minuten nog eens.";
	/**
	 * Name of the uploaded picture, set when confirm is pressed and reused in the mail request and
	 * in the image link of the share post.
	 */
	private String filename;
    private String currColor;
	/**
	 * Row height handed to the adapter on every refresh.
	 */
	private int rowHeight;
    private ActivityActivity self;
    private EditTextWithDelete txtGameSearch;
    private MainTabActivity mainTabActivity;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		// The tab host is used to open an activity's instruction page and to go home after the
		// share prompt, so this activity expects to run inside a MainTabActivity.
		mainTabActivity=(MainTabActivity)this.getParent();
		dbManager=new DBManager(this);
		
    	// Uses external storage when it is available, otherwise the app's cache folder, each with
    	// a trailing slash.
    	if(FileUtil.isExternalStorageAvailable()){
    		tempFilePath=Environment.getExternalStorageDirectory()+"/";
    	}else{
    		tempFilePath=this.getCacheDir()+"/";
    	}
		// The SDK must be initialized before the ShareDialog is built; the registered callbacks do
		// nothing on success, cancel or error.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
		    @Override
		    public void onSuccess(Sharer.Result result) {
		    	
		    }

		    @Override
		    public void onCancel() {
		       
		    }

		    @Override
		    public void onError(FacebookException error) {
		    	
		    }
		});
		
		// Scales 90 by the factor from CommonUtil.getRate; a factor of 1.5 gives rows of 135.
		rowHeight= (int)(CommonUtil.getRate(this)*90);
		
		ImageButton btReview=(ImageButton)findViewById(R.id.btReview);
		btReview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CommonUtil.sendReviewUrl(GameActivity.this);
			}
		});
		
		btGameEditMode=(ImageButton)this.findViewById(R.id.btGameEditMode);
		btGameEditMode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					
			}
		});
		
		txtTitlePrompt=(TextView)this.findViewById(R.id.txtTitlePrompt);
		
		btGameShare=(ImageButton)this.findViewById(R.id.btGameShare);
		btGameShare.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Encodes every saved score as "gameid,username,score;" one after another, so
				// scores (3,u1,10) and (4,u2,7) give "3,u1,10;4,u2,7;", and no scores give an
				// empty string.
				String scoreString="";
				List<Score> dataScoreList=dbManager.findScoreList();
				for(Score score:dataScoreList){
					scoreString+=(score.gameid+","+score.username+","+score.score+";");
				}
		    	String team = "";
		    	String color="";
		    	String teamString=FileUtil.readFile(GameActivity.this, "team.txt");
		    	// An empty file or "|||" means no team is set. String.split takes a regex, so the
		    	// pipe has to be escaped.
		    	if(!teamString.equals("")&&!teamString.equals("|||")){
		    		String []arrTeam=teamString.split("\\|");
		    		// Team and color are sent only when there are exactly five fields. Because
		    		// split drops trailing empty strings, "p|t|m|q|" yields four fields and leaves
		    		// both empty, while "p|t|m|q|red" gives team "p,q" and color "red".
		    		if(arrTeam.length==5){

		    			if(arrTeam[0]!=null&&!arrTeam[0].equals("")){
		    				team+=arrTeam[0]+",";
		    			}
		    			team+=arrTeam[3];
		    			color=arrTeam[4];
		    		}
		    	}
		    	// Score and team are URL-encoded; the reply decides whether the photo dialog is
		    	// shown at all.
		    	String url="service/system/commonservice.ashx?action=getwininfo&score="+Uri.encode(scoreString)+"&team="+Uri.encode(team)+"&color="+color+"&picname="+filename;
		        HegRestClient.get(url, null, new JsonHttpResponseHandler() {
		            @Override
		            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		            	
		            	try{
		            		// The dialog is built only when the reply's success flag is true, and
		            		// entity supplies the name shown in the prompt. A missing field or any
		            		// other exception ends in the empty catch below, so nothing appears on
		            		// screen.
		            		if(response.get("success")!=null&&(Boolean)response.get("success")){
		            			winName= response.get("entity").toString();
		    		    		LayoutInflater inflater = getLayoutInflater();
		    		    		View view = inflater.inflate(R.layout.dialog_winner,(ViewGroup)findViewById(R.id.dialog_winner));
		    		    		TextView txtWinner=(TextView)view.findViewById(R.id.txtWinnerIntroduction);
		    		    		txtWinner.setText("Om de score te verzenden maakt u eerst een foto van "+winName+"!");
		    		    		
		    		    		imgSelectedPicture = (ImageView)view.findViewById(R.id.imgSelectedPicture);
		    		    		Button btSelectPicture = (Button)view.findViewById(R.id.btSelectPicture);
		    		    		btSelectPicture.setOnClickListener(new View.OnClickListener(){
		    		        		@Override
		    		        		public void onClick(View arg0) {
		    		            		// The capture activity writes its output to temp.jpg under
		    		            		// tempFilePath; request code 9 routes the result to the
		    		            		// camera branch of onActivityResult.
		    		            		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		    		                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		    		                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilePath,"temp.jpg")) );
		    		                    startActivityForResult(intent, 9);
		    		                    
		    		        		}
		    			    		 
		    			    	});
		    		    		
		    		    		Button btAddPicture = (Button)view.findViewById(R.id.btAddPicture);    	    	    		
		                		btAddPicture.setOnClickListener(new View.OnClickListener(){

		    						@Override
		    						public void onClick(View arg0) {
		    							// Opens a content picker for any image type; request code
		    							// 8 is handled in onActivityResult, which keeps only JPEG
		    							// results.
		    							Intent intent = new Intent();  	    						 
		    	  	    		    	 
		    	  	    		        intent.setType("image/*");  
		    	  	    		        intent.setAction(Intent.ACTION_GET_CONTENT);  
		    	  	    		 
		    	  	    		        startActivityForResult(intent, 8);  
		    	  	    		        
		    						}
		    			    		 
		    			    	});
		                		

		            			AlertDialog.Builder  dialog = new AlertDialog.Builder(GameActivity.this);
		        				dialog.setTitle("Maak foto"); 
		        				dialog.setMessage(""); 
		        				dialog.setView(view);
		        				// show returns the dialog so the nested upload and mail callbacks
		        				// can close it after success; the Cancel button closes it as well.
		        				final AlertDialog alertDialog=dialog.show();
		        				
		        				Button btConfirm = (Button)view.findViewById(R.id.btConfirm);	        	    		
		        				btConfirm.setOnClickListener(new View.OnClickListener(){
		        		    		 
		    			    		@Override
		    			    		public void onClick(View arg0) {
		    			    			// Scores are read again at click time, so the mail
		    			    			// reflects what is stored when confirm is pressed. Without
		    			    			// any score or without a picture the click silently does
		    			    			// nothing.
		    			    			String tmpScoreString="";
		    							List<Score> dataScoreList=dbManager.findScoreList();
		    							for(Score score:dataScoreList){
		    								tmpScoreString+=(score.gameid+","+score.username+","+score.score+";");
		    							}
		    							
		    							if(tmpScoreString!=null&&tmpScoreString.length()>0&&winImage!=null){		
		    								
		    								SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmssSSS");
		    								// Builds a name of "win", then 17 digits of the
		    								// current time down to milliseconds, then ".jpg", so
		    								// repeated submissions get distinct file names.
		    								filename="win"+dateFormat.format(new Date())+".jpg";
		    								// This wait dialog stays open until one of the
		    								// handlers below dismisses it.
		    								promptDialog=new AlertDialog.Builder(GameActivity.this)
		    								.setTitle(" ")
		    								.setMessage("Momentje geduld graag...")
		    								.show();
		    								// Keeps the bitmap so the failure paths can put it
		    								// back into winImage after it is cleared below,
		    								// letting the user press confirm again without taking
		    								// a new photo.
		    								final Bitmap sentImage=winImage;
		    								try{
		    				    				
		    				    				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		    				    				// Encodes at JPEG quality 100 into memory and wraps
		    				    				// the bytes as the multipart part FileData, named
		    				    				// after filename.
		    				    				winImage.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
		    			
		    				    				byte[] img = baos.toByteArray(); 

		    				    				ByteArrayInputStream bais = new ByteArrayInputStream(img);  
		    				    				
		    				    				// While winImage is null a second tap on confirm
		    				    				// fails the check above, so only one upload runs at
		    				    				// a time.
		    				    				winImage=null;
						    					
		    				    				RequestParams paramFile=new RequestParams();
		    				    		    	paramFile.put("FileData", bais, filename); 
		    				    		    	paramFile.put("type", "pdf");
		    				    		    	HegRestClient.post("/service/system/uploadfile.ashx", paramFile, new JsonHttpResponseHandler() {  

					    				          @Override
					    				          public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					    				        	  // A JSON object reply is routed to the failure
					    				        	  // handler, which restores the picture and shows the
					    				        	  // connection prompt; the JSON array reply below is
					    				        	  // handled the same way.
					    				        	  onFailure(statusCode, headers, null, response);
					    				          }

					    				          @Override
					    				          public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
					    				        	  onFailure(statusCode, headers, null, response);
					    				          }

					    				          @Override
					    				          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					    				        	  winImage=sentImage;
					    				        	  promptDialog.dismiss();
					    				        	  CommonUtil.displayPrompt(GameActivity.this, "Slechte verbinding! Probeer opnieuw aub!");
					    				          }

					    				          @Override
					    				          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					    				        	  // Delegates to the object overload with a null body,
					    				        	  // so both JSON failure kinds restore the picture in
					    				        	  // the same way.
					    				        	  onFailure(statusCode, headers, throwable, (JSONObject) null);
					    				          }

					    				          @Override
					    				          public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					    				        	  super.onFailure(statusCode, headers, responseString, throwable);
					    				        	  try{
					    				        		// The upload counts as stored only when a plain-text
					    				        		// reply arrives with status 200 and a body other
					    				        		// than "0". A null body throws here and lands in the
					    				        		// catch, which restores the picture and shows code
					    				        		// 5.
					    				        		if(statusCode==200 && !responseString.equals("0")){
						    				        		   	// filename must be set and must not be the text
						    				        		   	// "null" before the mail request is sent.
						    				        		   	if(filename!=null&&!filename.equals("")&&!filename.equals("null")){
			    				        					
							    								String scoreString="";
							    								List<Score> dataScoreList=dbManager.findScoreList();
							    								for(Score score:dataScoreList){
							    									scoreString+=(score.gameid+","+score.username+","+score.score+";");
							    								}

							    						    	String teamname="";
							    						    	String team = "";
							    						    	String email="";
							    						    	String color="";
							    						    	String teamString=FileUtil.readFile(GameActivity.this, "team.txt");
							    						    	// Unlike the share button's parsing, fields are
							    						    	// taken one by one when present: 1 is the team name,
							    						    	// 2 the mail, 3 the team and 4 the color, and a
							    						    	// non-empty field 0 is prefixed to team.
							    						    	// "p|t|m|q|red" gives team "p,q", team name "t",
							    						    	// mail "m" and color "red"; "p|t" gives team "p,"
							    						    	// and a team name only.
							    						    	if(!teamString.equals("")&&!teamString.equals("|||")){
							    						    		String []arrTeam=teamString.split("\\|");
							    						    		if(arrTeam.length>3&&arrTeam[3]!=null){
							    						    			team=arrTeam[3];
							    								    }
							    						    		if(arrTeam[0]!=null&&!arrTeam[0].equals("")){
							    						    			team=arrTeam[0]+","+team;
							    						    		}
							    						    		if(arrTeam.length>2&&arrTeam[2]!=null){
							    						    			email=arrTeam[2];
							    						    		}
							    						    		if(arrTeam.length>1&&arrTeam[1]!=null){
							    						    			teamname=arrTeam[1];
							    						    		}
							    						    		if(arrTeam.length>4&&arrTeam[4]!=null){
							    						    			color=arrTeam[4];
							    						    		}
							    						    	}
							    							
							    					 			// Sends the scores, team data and uploaded file name
							    					 			// so the server can mail the result.
							    					 			String url="service/system/commonservice.ashx?action=sendmail&score="+Uri.encode(scoreString)+"&usermail="+Uri.encode(email)+"&team="+Uri.encode(team)+"&teamname="+Uri.encode(teamname)+"&color="+color+"&picname="+filename;
							    						        HegRestClient.get(url, null, new JsonHttpResponseHandler() {
							    						            @Override
							    						            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							    						            	
							    						            	try{
							    						            		// Only a true success flag clears local data and
							    						            		// closes both dialogs; otherwise the wait dialog
							    						            		// closes, the prompt appends the server's message,
							    						            		// and the photo dialog stays open.
							    						            		if(response.get("success")!=null&&(Boolean)response.get("success")){
							    						            			// Data is wiped only after the mail request
							    						            			// succeeds, so failed attempts keep the scores and
							    						            			// the team for another try.
							    						            			resetAll();
							    						            			
							    						            			promptDialog.dismiss();
							    						        				alertDialog.dismiss();
							    						        				
							    						        				displayTripAdvisor();
							    						                        
							    						            		}else{
							    						            			promptDialog.dismiss();
							    						            			CommonUtil.displayPrompt(GameActivity.this,"Slechte verbinding! Probeer opnieuw aub!"+response.get("message").toString());
							    						            		}
							    						            	}catch(Exception ex){
							    						            	}
							    						            }

							    						            // An array reply is taken as success without its
							    						            // contents being inspected.
							    						            @Override
							    						            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
							    						            	
						    						            		resetAll();
						    						            		promptDialog.dismiss();
						    						    				alertDialog.dismiss();
						    						    				displayTripAdvisor();
							    						            }

							    						            @Override
							    						            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							    						            	 super.onFailure(statusCode, headers, responseString, throwable);
							    						            	 promptDialog.dismiss();
							    						            	 // The digit after the message tells which handler
							    						            	 // reported the error: 2 for text, 3 for array and 4
							    						            	 // for object replies, with 5 for an exception while
							    						            	 // handling the upload reply.
							    						            	 CommonUtil.displayPrompt(GameActivity.this,errinfo+"2");
							    						            }
							    						    
							    						            @Override
							    						            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
							    						               super.onFailure(statusCode, headers, throwable, errorResponse);
							    						               promptDialog.dismiss();
							    						               CommonUtil.displayPrompt(GameActivity.this,errinfo+"3");
							    						            }

							    						            @Override
							    						            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							    						               super.onFailure(statusCode, headers, throwable, errorResponse);
							    						               promptDialog.dismiss();
							    						               CommonUtil.displayPrompt(GameActivity.this,errinfo+"4");
							    						            }
							    				
							    					    		});
			    				        				
				    				        				}else{
				    				        					winImage=sentImage;
				    				        					promptDialog.dismiss();
			    				    		    	    		CommonUtil.displayPrompt(GameActivity.this, "Slechte verbinding! Probeer opnieuw aub!");
			    				    		    	    	} 
					    				        		}else{
					    				        			winImage=sentImage;
					    				        			promptDialog.dismiss();
		    				    		    	    		CommonUtil.displayPrompt(GameActivity.this, "Slechte verbinding! Probeer opnieuw aub!");
		    				    		    	    	}
					    				        	  }catch(Exception ex){
			    				        				ex.printStackTrace();
			    				        				winImage=sentImage;
			    				        				promptDialog.dismiss();
			    				        				CommonUtil.displayPrompt(GameActivity.this,errinfo+"5");
			    				        			} 	
					    				          }
		    			    		            
		    			    						
		    			    		    	});

		    				    		  }catch(Exception ex){
		    				        			// This catch covers exceptions while encoding the
		    				        			// picture or starting the upload.
		    				        			ex.printStackTrace();
		    				        			winImage=sentImage;
		    				        			promptDialog.dismiss();
		    				        			CommonUtil.displayPrompt(GameActivity.this, "send fail6" );
		    				        		} 
		        			             }
		        		    		}
		    		    		});
		            			
		            			Button btCancel = (Button)view.findViewById(R.id.btCancel);	        	    		
		            			btCancel.setOnClickListener(new View.OnClickListener(){

		        						@Override
		        						public void onClick(View arg0) {
		        							alertDialog.dismiss();	        	  	    		        						
		        						}
		        			    		 
		        			    	});
		            		}
		            		
	            		}catch(Exception ex){
	            			
	            		}
			        	 

		            }
		
		        });
			}
		});
		
		txtGameSearch=(EditTextWithDelete)findViewById(R.id.txtGameSearch);
		// The list is refreshed only on the keyboard's search action, and then the keyboard is
		// hidden; the listener returns true for every action, so the editor treats all of them as
		// handled.
		txtGameSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) 
                {
                	flushList();

    				InputMethodManager imm = (InputMethodManager) 
    						getSystemService(Context.INPUT_METHOD_SERVICE);
    				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
 
                return true;
         
            }
        });
		// Clearing the text with the delete control reloads the list with an empty search.
		txtGameSearch.setOnDeleteListener(new EditTextWithDelete.OnDeleteListener(){
			@Override
			public void onDelete(View v) {
				flushList();
			}
		});
		list=(ListView)findViewById(R.id.lvGameList);

		// Tapping a row hands its Movement to the tab host, which opens its instruction page.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Movement movement=(Movement)parent.getAdapter().getItem(position);
        		mainTabActivity.callMovementInstructionPage(movement);        	
	        }
	    });
		// Item ids 0 and 1 are checked in onContextItemSelected: 0 deletes the row and 1 only
		// closes the menu.
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("Menu");
				menu.add(0,0,0,"Delete");
				menu.add(0,1,0,"Cancel");
			}
		});
		flushList();
	}
	
	/**
	 * Reads the team color, asks the server for activities matching the search text and color, and
	 * merges the reply with local games in the array callback. The object callback does nothing,
	 * so the list changes only when the server answers with an array.
	 */
	private void flushList(){
		// "empty" is sent when no team file, or no five-field entry, provides a color.
		currColor="empty";
		String team=FileUtil.readFile(this, "team.txt");
		if(!team.equals("")&&!team.equals("|||")){
			String []arrTeam=team.split("\\|");
			if(arrTeam.length==5){
				currColor=arrTeam[4];
			}
		}
		
		String url="service/system/activityservice.ashx?action=findList&search="+Uri.encode(txtGameSearch.getText().toString())+"&color="+currColor;
		HegRestClient.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            	 try{
            		 ArrayList<Movement> movementList=HegRestClient.getMovement(response);
            		 // Local games are queried with the same search text, and server movements
            		 // whose ID is not already among them are put in front; the sort then sets the
            		 // final order, so the insertion position does not matter.
            		 dataGameList=dbManager.findGameList(txtGameSearch.getText().toString());
						
            		 for(Movement movement:movementList){
            			 if(!checkContain(dataGameList,movement)){
            				 dataGameList.add(0, movement);
            			 }
            		 }
            		
            		 Collections.sort(dataGameList, new GameSortComparator());
            		
            		 // The prompt tells the user to tap an activity when any exist, and otherwise
            		 // where to pick activities.
            		 if(dataGameList.size()>0){
						 txtTitlePrompt.setText("Klik op een activiteit om te starten!");
            		 }else{
						 txtTitlePrompt.setText("Selecteer activiteiten via Obstacles of een parcours via Start!");
            		 }
            		 

					 // A new adapter is created on each refresh, so adapter and dataGameList are
					 // replaced together.
					 adapter=new LazyGameAdapter(GameActivity.this, dataGameList, rowHeight);
					 list.setAdapter(adapter);
            	 }
		  	      catch(Exception ex){
		  	    	 ex.printStackTrace();
		  	      }
            }

        });
	
	}

	/**
	 * Linear scan comparing IDs with ==; returns true on the first match and false for an empty
	 * list.
	 */
	private boolean checkContain(List<Movement> movelist, Movement movement){
		boolean result=false;
		for(Movement move:movelist){
			if(move.ID==movement.ID){
				result= true;
				break;
			}
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 9 is the camera: the picture is read back from temp.jpg under tempFilePath,
		// decoded, passed to createThumbnail with 512, and then to autoFixOrientation along with
		// the dialog's image view. Errors are only printed.
		if(requestCode==9 && resultCode==RESULT_OK){
   			 
    		File tmpfile=new File(tempFilePath,"temp.jpg");
    		 
    		Uri mImageCaptureUri = Uri.fromFile(tmpfile);

        	 if (mImageCaptureUri != null) {
	            	try {
	            		

	            	    winImage = MediaStore.Images.Media.getBitmap(getContentResolver(),  mImageCaptureUri);
	            	    if (winImage != null) {
	            	    	winImage=ImageUtil.createThumbnail(winImage,512);
	            	    	winImage=ImageUtil.autoFixOrientation(winImage, imgSelectedPicture, mImageCaptureUri, null);
	            	    }
	            	} catch (Exception e) {
		                  e.printStackTrace();
	            	}
	         } else {
	        	    // This branch falls back to the bitmap that a capture activity can return in
	        	    // the data extra.
	        	    Bundle extras = data.getExtras();
		            if (extras != null) {	        	
		     	        winImage = extras.getParcelable("data");
		     	       if (winImage != null) {
		    	    	   winImage=ImageUtil.createThumbnail(winImage,512);
		    	    	   winImage=ImageUtil.autoFixOrientation(winImage, imgSelectedPicture, mImageCaptureUri, null);
		    	    	}
		            }
	        }
    	
        }else if(requestCode==8 && data!=null){
        	// Request 9's result code check does not apply here: any result with data is accepted,
        	// and only a JPEG mime type is loaded, so other image types leave winImage unchanged.
        	Uri mImageCaptureUri = data.getData(); 
       	 
	        ContentResolver cr = this.getContentResolver();
	        String mime = cr.getType(mImageCaptureUri);
	        if("image/jpeg".equals(mime)){
		        if (mImageCaptureUri != null) {
		        	try {
		        		

		        	    winImage = MediaStore.Images.Media.getBitmap(getContentResolver(),  mImageCaptureUri);
		        	    if (winImage != null) {
		        	    	winImage=ImageUtil.createThumbnail(winImage,512);
		        	    	winImage=ImageUtil.autoFixOrientation(winImage, imgSelectedPicture, mImageCaptureUri, null);
		        	    }
		        	} catch (Exception e) {
		                  e.printStackTrace();
		        	}
		        } else {
		        	    Bundle extras = data.getExtras();
		                if (extras != null) {	        	
		     	        	winImage = extras.getParcelable("data");
		     	        	if (winImage != null) {
		     	        		winImage=ImageUtil.createThumbnail(winImage,512);
		     	        		winImage=ImageUtil.autoFixOrientation(winImage, imgSelectedPicture, mImageCaptureUri, null);
		     	        	}
		                }
		        }
	        }
        }
	}
	/**
	 * Offers to post a link about the result, with the uploaded filename in the image address;
	 * either answer then switches to the home tab.
	 */
	private void displayFacebook(){
		new AlertDialog.Builder(this).setTitle("").setMessage("Deel je prestatie op Facebook!")  
			.setPositiveButton("Ja", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  

					// canShow is checked first, so nothing is posted when the share dialog cannot
					// handle link content.
					if (ShareDialog.canShow(ShareLinkContent.class)) {
						ShareLinkContent linkContent = new ShareLinkContent.Builder()
						    .setContentTitle("WipeOut")
						    .setContentDescription(
						            "WipeOut! I did it! Dit is de winnaar!")
						    .setContentUrl(Uri.parse("https://m.facebook.com/examplepage"))
						    .setImageUrl(Uri.parse("http://203.0.113.23:9003/upload/pdf/"+filename))
						    .build();
						shareDialog.show(linkContent);
					}
        			
        			// show does not block, so the home tab is opened right after the share dialog
        			// appears.
        			mainTabActivity.jumpTabHome();
				}  
			 })  
			.setNegativeButton("Nee", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
					mainTabActivity.jumpTabHome();
				}  
			 })  
			 .show();  
	}
	
	/**
	 * Shown after a successful mail: a thank-you message, then a review prompt whose two buttons
	 * both lead on to the share prompt.
	 */
	private void displayTripAdvisor(){
		new AlertDialog.Builder(this).setTitle("").setMessage("Bedankt voor uw inzet! Ga terug naar het startpunt voor de prijsuitreiking!")  
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {
					
					new AlertDialog.Builder(GameActivity.this).setTitle("").setMessage("Genoten? Geef uw review op TripAdvisor!")  
					.setPositiveButton("X", new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int whichButton) {  

		        			displayFacebook();
		        			
						}  
					 })  
					.setNegativeButton("review", new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int whichButton) {
					    	// The review button opens the review page in a viewer before asking
					    	// about sharing.
					    	String stringURL = "https://www.tripadvisor.nl/UserReviewEdit-g0000000-d0000000-Example_Attraction.html";
					    	Uri uri=Uri.parse(stringURL);
					    	Intent it=new Intent(Intent.ACTION_VIEW,uri);
					    	startActivity(it);

		        			displayFacebook();
					    } 
					 })  
					.show();  
				}  
			 })  
			 .show();  
	}
	
	/**
	 * Deletes every stored game and empties team.txt, so later refreshes send the color "empty"
	 * and the share button sends no team.
	 */
	private void resetAll(){ 

		dbManager.deleteAllGame();

		FileUtil.writeFile(this,"team.txt", "");	
	}

	@Override   
	public boolean onContextItemSelected(final MenuItem item) {   
		// Id 1 is Cancel and needs no work.
		if(item.getItemId()==1){
			return super.onContextItemSelected(item);
		}
		
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int selectedPosition = menuInfo.position;	
		// menuInfo.position indexes dataGameList, the list behind the current adapter.
		Movement movement=dataGameList.get(selectedPosition);
		if(movement!=null){
			// The row is removed from the list only when the database delete succeeds; the adapter
			// is told to refresh either way.
			boolean result=dbManager.deleteGame(movement.ID);
			if(result){
				dataGameList.remove(selectedPosition);
			}
		}
		adapter.notifyDataSetChanged();
		list.invalidate();
		return super.onContextItemSelected(item); 
	} 
	/**
	 * An empty body that does not call super keeps the back key from finishing this activity.
	 */
	@Override
	 public void onBackPressed() {
	 }
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		dbManager.closeDB();
	}
	@Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground; on first start this follows the call at the
        // end of onCreate.
        flushList();
        // activateApp here and deactivateApp in onPause are paired for app-event logging.
        AppEventsLogger.activateApp(this);
    }

	@Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
	
	
}
