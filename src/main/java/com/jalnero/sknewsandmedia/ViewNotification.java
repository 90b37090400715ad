/*
 * Loads one news post by the ids passed in the launching intent and lets the reader share it or
 * post a comment. onCreate binds the views, hides the content area and the share-all button, wires
 * the buttons, then starts the Service task. Service fills the views and builds PAGE_URL, which
 * the share and email buttons then send. The comment dialog checks its fields before starting
 * AddComments. Both tasks show and close the single prog dialog through openDialog and
 * closeDialog.
 */
package com.jalnero.sknewsandmedia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnero.classes.ImageLoader;
import com.jalnero.classes.TypefaceUtil;
import com.jalnero.json.JSONParser;

import org.json.JSONObject;

public class ViewNotification extends Activity {
	
	TextView tv_title,tv_content,textview_comments,textView_more_section_header,textView_count_comment,textview_disp_comm_hdr;
	ImageView image,share_btn_emails,share_btn_twitter,share_btn_fb,share_btn_wapp,share_btn_googlep;
	TextView tv_dates;
	LinearLayout contents,lin_comment_add,linear_block_comm,reletedpost_block;
	Button all_share_button;
	private ProgressDialog prog;
	Typeface font;
	/**
	 * Parsed once in onCreate and reused both for the post request and for every comment request.
	 */
	int post_id = 0,category_id =0;
	AlertDialog alertDialog;
	/**
	 * Both are set only when the post loads successfully. Until then PAGE_URL is empty, so the
	 * per-app share buttons, which are never hidden, send empty text.
	 */
	String po_title,PAGE_URL = "";
	 @Override
	 @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_post);
        ActionBar actionBar = getActionBar();
		
		
		  actionBar.setDisplayShowTitleEnabled(false);
		  actionBar.setDisplayUseLogoEnabled(false);
		  actionBar.setDisplayHomeAsUpEnabled(true);
		  actionBar.setDisplayShowCustomEnabled(true);
		  actionBar.setDisplayShowHomeEnabled(false);
		  // setDisplayOptions replaces every display flag set by the calls above, so only the
		  // custom header view stays enabled.
		  actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		  View cView = getLayoutInflater().inflate(R.layout.header1, null);
		  actionBar.setCustomView(cView);	

        TypefaceUtil.overrideFont(ViewNotification.this);
        ImageButton back_button=findViewById(R.id.back_button);

		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
        // Calls the no-argument overload below, which fills the view fields. It must run before
        // any field use that follows, or those lines throw NullPointerException.
        findViewById();
        
        // The comment and related-post blocks stay hidden throughout the shown code. Only contents
        // and all_share_button are made visible, and only after a successful load.
        linear_block_comm.setVisibility(View.GONE);
        reletedpost_block.setVisibility(View.GONE);
        
        contents.setVisibility(View.GONE);
        all_share_button.setVisibility(View.GONE);
        Bundle b = getIntent().getExtras();
        // Both extras must be strings holding integers, e.g. "42" becomes 42. A missing or
        // non-numeric value makes parseInt throw, and so does a missing extras bundle, which
        // leaves onCreate to fail.
        post_id = Integer.parseInt(b.getString("post_id"));
        category_id = Integer.parseInt(b.getString("category_id"));
        
        font = TypefaceUtil.Font(ViewNotification.this);
        
        textView_count_comment.setTypeface(TypefaceUtil.FontGuj(getApplicationContext(), ""));
        
        textview_comments.setTypeface(TypefaceUtil.FontGuj(getApplicationContext(), ""));
        textview_comments.setText(getResources().getString(R.string.give_comment));
        
        textView_more_section_header.setTypeface(TypefaceUtil.FontGuj(getApplicationContext(), ""));
        textView_more_section_header.setText(getResources().getString(R.string.sation_more));

        textview_disp_comm_hdr.setTypeface(TypefaceUtil.FontGuj(getApplicationContext(), ""));
        textview_disp_comm_hdr.setText(getResources().getString(R.string.comment_all));
        
        share_btn_wapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share("com.whatsapp");
				
			}
		});
        
        all_share_button.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
			public void onClick(View v) {
				shareAll();
				
			}
		});
        
        share_btn_twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share("com.twitter.android");
				
			}
		});
        
        share_btn_emails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			email(PAGE_URL,po_title);
				
			}
		});
        
		share_btn_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share("com.facebook.katana");
			}
		});
		
		share_btn_googlep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share("com.google.android.apps.plus");
			}
		});
        
        lin_comment_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog();
				
			}
		});
        
        // Runs last, after every listener is wired. The ids go to the task as strings, so
        // params[0] is the post id and params[1] the category id.
        new Service().execute(""+post_id,""+category_id);
    }

	/**
	 * Builds a mailto URI with an encoded subject and body. For example, subject "Big news"
	 * becomes "Big%20news". If no app handles the view intent, startActivity throws and the catch
	 * shows a toast instead.
	 */
	public void email(String body, String subject)
	{
		try{
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.parse("mailto:?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body));
			testIntent.setData(data);
			startActivity(testIntent);
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Email Application not found.", 10000).show();
		}
	}

	/**
	 * Has no target package, so the system lets the user pick any app that accepts plain text.
	 */
	public void shareAll()
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, PAGE_URL);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Targets one app with setPackage only after isAppInstalled confirms that app is present.
	 * Otherwise it shows a toast.
	 */
	public void share(String packagename)
	{
		if(isAppInstalled(packagename)) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, PAGE_URL);
			sendIntent.setType("text/plain");
			sendIntent.setPackage(packagename);
			startActivity(sendIntent);
		}
		else
		{
			Toast.makeText(getApplicationContext(),"This App Not Install in Your Device.",Toast.LENGTH_LONG).show();
		}
	}

	// Returns true if the given package is installed on the device
	public boolean isAppInstalled(String package_name)
	{
		PackageManager pm = getPackageManager();
		boolean installed;
		try
		{
			// Throws NameNotFoundException when the package is absent. The second catch also
			// treats any other failure as not installed.
			pm.getApplicationInfo(package_name, 0);
			installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			installed = false;
		}
		catch (Exception e)
		{
			installed = false;
		}
		return installed;
	}
    public void commentDialog() {

		LayoutInflater li = LayoutInflater.from(ViewNotification.this);
		View promptsView = li.inflate(R.layout.comment, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				ViewNotification.this);

		// set comment layout to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText comm_name = promptsView.findViewById(R.id.comm_name);
		final EditText comm_email = promptsView.findViewById(R.id.comm_email);
		final EditText comm_message = promptsView.findViewById(R.id.comm_comment);
		
		
		
		final DialogInterface.OnClickListener addListener =
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String Name = comm_name.getText().toString().trim();
						String Email = comm_email.getText().toString().trim();
						String Message = comm_message.getText().toString().trim();
						
						
						
						// The fields are trimmed first, so input made only of spaces counts as
						// empty. All three must be non-empty before the dialog closes and the
						// request starts.
						if(!Name.equals("") && !Email.equals("")  && !Message.equals(""))
						{
							arg0.dismiss();
							// The argument order must match the params indices that AddComments
							// reads: name, email, message, post id, category id.
							new AddComments().execute(Name,Email,Message,""+post_id,""+category_id);
						}
						else
						{
							// Each empty field gets its own error. The focus requests run in
							// order, so the last empty field ends up focused. For example, with
							// name and message empty, focus rests on message.
							if (Name.equals("")) 
							{
								comm_name.requestFocus();
								comm_name.setError("Required...");

							}
							if (Email.equals("")) 
							{
								comm_email.requestFocus();
								comm_email.setError("Required...");

							}
							if (Message.equals("")) 
							{
								comm_message.requestFocus();
								comm_message.setError("Required...");

							}
						}
					}
				};
		// set dialog buttons
		alertDialogBuilder
		.setPositiveButton("Add Comment", addListener)
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

		// create alert dialog
		alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
		// The builder's button always dismisses; this listener leaves the dialog open, with its
		// errors, until addListener dismisses it.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addListener.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
			}
		});

	}
	
	/**
	 * An overload with no arguments, separate from Activity.findViewById(int), which the lines
	 * below call with an id.
	 */
	public void findViewById()
    {
		contents = findViewById(R.id.contents);
		share_btn_wapp = findViewById(R.id.share_btn_wapp);
		tv_title  = findViewById(R.id.in_post_title);
		tv_dates  = findViewById(R.id.in_post_dates);
		tv_content  = findViewById(R.id.in_post_content);
		image   = findViewById(R.id.in_post_image);
		textview_comments   = findViewById(R.id.textview_comments);
		textView_count_comment  = findViewById(R.id.textView_count_comment);
		textView_more_section_header  = findViewById(R.id.textView_more_section_header);
		all_share_button  = findViewById(R.id.all_share_button_new);
		
		share_btn_emails = findViewById(R.id.share_btn_emails);
		share_btn_twitter = findViewById(R.id.share_btn_twitter);
		share_btn_fb = findViewById(R.id.share_btn_fb);
		share_btn_googlep = findViewById(R.id.share_btn_googlep);
		
		lin_comment_add = findViewById(R.id.lin_comment_add);
		linear_block_comm = findViewById(R.id.linear_block_comm);		
		reletedpost_block = findViewById(R.id.reletedpost_block);

		textview_disp_comm_hdr  = findViewById(R.id.textview_disp_comm_hdr);

    }
    /**
     * A new non-cancelable dialog is created on each call and replaces prog, so the user cannot
     * dismiss it while a request is running.
     */
    public void  openDialog()
    {
		try{
			prog = new ProgressDialog(ViewNotification.this);
			prog.setMessage("Please wait...");
			prog.setIndeterminate(false);
			prog.setCancelable(false);
			prog.show();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
    // Closes a progress dialog still open when the screen goes away, so it does not leak.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
    }
    /**
     * If openDialog has never run, prog is null. The resulting NullPointerException is caught and
     * only printed, so calling this from onDestroy before any task has run does not crash.
     */
    public void closeDialog()
    {
		try{
			if(prog.isShowing()){
				prog.dismiss();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
    
    /**
     * Fetches the post on a background thread. onPreExecute and onPostExecute run on the UI
     * thread, so the dialog and view updates happen there.
     */
    class Service extends AsyncTask<String, String, JSONObject>	{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            openDialog();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jparser = new JSONParser();
            // The id and category are put into the query string without encoding. They come from
            // ints, so they hold only digits and a possible minus sign.
            JSONObject json = jparser.sendData("https://news-portal.example/android-news/?id="+params[0]+"&category="+params[1]);
            Log.d("TTTTTTTTTTTTT","https://news-portal.example/android-news/?id="+params[0]+"&category="+params[1]);
            return json;
        }
        @SuppressLint("DefaultLocale") @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            closeDialog();
            // A null result throws NullPointerException, and a missing key makes getString throw
            // JSONException. Either case lands in the catch below and shows the network-error
            // toast.
            try {
                // toUpperCase makes the check case-insensitive, so "ok" and "Ok" both count as
                // success.
                if (result.getString("status").toUpperCase().equals("OK")) 
                {
                	
                	tv_title.setTypeface(TypefaceUtil.FontGuj(getApplicationContext(), "BOLD"));
                	po_title= result.getString("title");
                	tv_title.setText(po_title);
                	
                	tv_content.setTypeface(TypefaceUtil.FontGuj(getApplicationContext(), ""));
                	tv_content.setText(result.getString("content"));
                	tv_dates.setText(result.getString("date"));
                	String url = result.getString("url");

					// For a title "Rain" this gives "Rain | Page Link : " followed by the
					// post_link value. Email uses it as the body and every share button sends it.
					PAGE_URL = po_title+" | Page Link : "+result.getString("post_link");
                    
                    ImageLoader imgldr = new ImageLoader(getApplicationContext());
                    imgldr.DisplayImage(url, image);
                    // For total_comm "5" the label reads "5 " followed by the comment string
                    // resource.
                    textView_count_comment.setText(result.getString("total_comm") + " "+ getResources().getString(R.string.comment));
                    
                    
                    // These are the only views made visible after the load; everything else keeps
                    // the visibility set in onCreate.
                    contents.setVisibility(View.VISIBLE);
                    all_share_button.setVisibility(View.VISIBLE);
                    
                } 
                else 
                {
                    Toast.makeText(getApplicationContext(), "Not Found...", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) 
            {
                Toast.makeText(getApplicationContext(), "Network Error...", Toast.LENGTH_SHORT).show();
                Log.d("Message", ""+e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Posts a comment using the five params in the order commentDialog passes them. Name, email
     * and message are URI-encoded because they are free text; the two ids are digits only.
     */
    class AddComments extends AsyncTask<String, String, JSONObject>	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openDialog();
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jparser = new JSONParser();
			JSONObject json = jparser.sendData("https://news-portal.example/android_add_comments.php?name="+Uri.encode(params[0])+"&email="+Uri.encode(params[1])+"&message="+Uri.encode(params[2])+"&post_id="+params[3]+"&category_id="+params[4]);
			return json;
		}
		@SuppressLint("DefaultLocale") @Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeDialog();
			try
			{
				// This reply uses the key "result", whereas the post fetch checks "status". The
				// comparison is case-insensitive here too.
				if (result.getString("result").toUpperCase().equals("OK"))
				{
					Toast.makeText(getApplicationContext(),"Comment Added Successfully.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Fail to Add Comment.", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(),"Fail to Add Comment.", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
}
