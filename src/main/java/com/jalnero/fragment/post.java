/*
 * Displays one news post chosen by the post_id and category_id arguments, and lets the reader
 * share it or leave a comment. onCreateView binds the views, hides the body and the share-all
 * button, and wires the share and comment buttons. getData then fetches the post as JSON and fills
 * the title, text, image, related list and comments before showing the body. PAGE_URL and po_title
 * start empty and are set only by a successful load. openDialog and closeDialog work on one
 * progress dialog field that getData, addComment and onDestroyView all use.
 */
package com.jalnero.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnero.NewAsynTask.GetJsonResponse;
import com.jalnero.NewAsynTask.Method;
import com.jalnero.NewAsynTask.OnJsonResponse;
import com.jalnero.adapters.CommAdapter;
import com.jalnero.adapters.ContentAdaapter;
import com.jalnero.classes.ImageLoader;
import com.jalnero.classes.TypefaceUtil;
import com.jalnero.classes.Utils;
import com.jalnero.modals.Comments;
import com.jalnero.modals.ContentModal;
import com.jalnero.sknewsandmedia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class post extends Fragment {

	/**
	 * Both are read from the arguments in onCreateView and go into the query of both requests; 0
	 * is only their value before that.
	 */
	int post_id = 0, category_id = 0;
	View rootView;
	Typeface font;
	private ProgressDialog prog;
	/**
	 * Text that every share path sends; getData builds it from the post title, a fixed separator
	 * and the post link, and it stays empty until a load succeeds.
	 */
	String PAGE_URL = "";
	ContentAdaapter adapter;
	CommAdapter comm_adpt;
	TextView tv_title, tv_content, tv_dates, textview_comments,
			textView_count_comment, textView_more_section_header, textview_disp_comm_hdr;
	ImageView image, share_btn_wapp, share_btn_emails, share_btn_twitter,
			share_btn_fb, share_btn_googlep;
	ListView content_list;
	LinearLayout contents;
	LinearLayout linear_block_comm, lin_comment_add;
	ListView list_display_comments;
	Button all_share_button;
	/**
	 * Kept as a field so the positive button's View listener can pass the shown dialog on to
	 * addListener.
	 */
	AlertDialog alertDialog;
	String po_title;
	
	

	public post() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.single_post, container, false);
		TypefaceUtil.overrideFont(getActivity());

		findViewById(rootView);

		// Hidden until getData's success path has filled them, so a failed or unfinished load
		// never shows empty fields or an empty share.
		contents.setVisibility(View.GONE);
		all_share_button.setVisibility(View.GONE);

		
		Bundle b = getArguments();
		// The bundle is read with no null check, so whoever creates this fragment has to set
		// arguments; a missing int key reads as 0.
		post_id = b.getInt("post_id");
		category_id = b.getInt("category_id");

		font = TypefaceUtil.Font(getActivity());
		
		textView_count_comment.setTypeface(TypefaceUtil.FontGuj(getActivity()
				.getApplicationContext(), ""));
		
		textview_comments.setTypeface(TypefaceUtil.FontGuj(getActivity()
				.getApplicationContext(), ""));
		
		textview_comments.setText(getResources().getString(R.string.give_comment));
		
		textView_more_section_header.setTypeface(TypefaceUtil.FontGuj(getActivity()
				.getApplicationContext(), ""));
		
		textView_more_section_header.setText(getResources().getString(R.string.sation_more));
		
		textview_disp_comm_hdr.setTypeface(TypefaceUtil.FontGuj(getActivity()
				.getApplicationContext(), ""));
		
		textview_disp_comm_hdr.setText(getResources().getString(R.string.comment_all));
		
		
		// Each per-app button hands a package name to share, which sends PAGE_URL to that one app
		// only.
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
				 // PAGE_URL goes into the mail body and the title into the subject.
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


		// Created before getData runs, because the success handler appends related posts to this
		// adapter.
		adapter = new ContentAdaapter(getActivity(), category_id);
		content_list.setAdapter(adapter);
		getData();


		comm_adpt = new CommAdapter(getActivity());
		list_display_comments.setAdapter(comm_adpt);

		return rootView;
	}


	public void email(String body, String subject) {
		try {

			// A mailto URI with no recipient fills only the subject and body. Uri.encode escapes
			// characters such as & and spaces, so a title like "A & B" stays a single subject
			// value. When no app can handle the intent, startActivity throws and the catch shows a
			// toast instead.
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri
					.parse("mailto:?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body));
			testIntent.setData(data);
			startActivity(testIntent);
		} catch (Exception e) {
			Toast.makeText(getActivity().getApplicationContext(),
					"Email Application not found.", Toast.LENGTH_SHORT).show();
		}
	}

	public void shareAll() {
		// No package or chooser is set, so the system decides which app receives the plain-text
		// PAGE_URL.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, PAGE_URL);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Targets one app by package name, and only if isAppInstalled finds it. Otherwise it shows a
	 * toast and sends nothing.
	 */
	public void share(String packagename) {
		if (isAppInstalled(packagename)) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, PAGE_URL);
			sendIntent.setType("text/plain");
			sendIntent.setPackage(packagename);
			startActivity(sendIntent);
		} else {
			Toast.makeText(getActivity().getApplicationContext(),
					"This App Not Install in Your Device.", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Asks the package manager for the app's info with no flags. NameNotFoundException or any
	 * other exception leaves b false, so every failure reads as not installed.
	 */
	public boolean isAppInstalled(String package_name) {
		boolean b = false;
		try {
			getActivity().getPackageManager()
					.getApplicationInfo(package_name, 0);
			b = true;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
		return b;
	}

	public void commentDialog() {

		LayoutInflater layoutInflaterAndroid = LayoutInflater
				.from(getActivity());
		// Inflated with a null parent because the dialog supplies its own container through
		// setView.
		View promptsView = layoutInflaterAndroid.inflate(R.layout.comment,
				null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		alertDialogBuilder.setView(promptsView);

		final EditText comm_name = promptsView
				.findViewById(R.id.comm_name);

		final EditText comm_email = promptsView
				.findViewById(R.id.comm_email);

		final EditText comm_message = promptsView
				.findViewById(R.id.comm_comment);

		final DialogInterface.OnClickListener addListener =
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						String Name = comm_name.getText().toString().trim();
						String Email = comm_email.getText().toString().trim();
						String Message = comm_message.getText().toString()
								.trim();

						// All three trimmed fields must be non-empty. A name made only of spaces
						// trims to nothing and counts as missing.
						if (!Name.equals("") && !Email.equals("")
								&& !Message.equals("")) {
							arg0.dismiss();
							addComment(Name, Email, Message);
						} else {
							// Each empty field gets its own error mark. Focus ends on the last
							// empty one checked, so with all three empty it lands on the message
							// field.
							if (Name.equals("")) {
								comm_name.requestFocus();
								comm_name.setError("Required...");
							}
							if (Email.equals("")) {
								comm_email.requestFocus();
								comm_email.setError("Required...");
							}
							if (Message.equals("")) {
								comm_message.requestFocus();
								comm_message.setError("Required...");
							}
						}
					}
				};
		alertDialogBuilder.setPositiveButton("Add Comment", addListener);

		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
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
	 * Looks up every view field once. onCreateView passes rootView as v, so the two receivers used
	 * here are the same view.
	 */
	public void findViewById(View v) {
		contents = rootView.findViewById(R.id.contents);
		share_btn_wapp = v.findViewById(R.id.share_btn_wapp);
		tv_title = rootView.findViewById(R.id.in_post_title);
		tv_dates = rootView.findViewById(R.id.in_post_dates);
		tv_content = rootView.findViewById(R.id.in_post_content);
		image = rootView.findViewById(R.id.in_post_image);
		textview_comments = rootView
				.findViewById(R.id.textview_comments);
		textView_count_comment = rootView
				.findViewById(R.id.textView_count_comment);
		textView_more_section_header = rootView
				.findViewById(R.id.textView_more_section_header);
		all_share_button = v.findViewById(R.id.all_share_button_new);
		share_btn_emails = v.findViewById(R.id.share_btn_emails);
		share_btn_twitter = v.findViewById(R.id.share_btn_twitter);
		share_btn_fb = v.findViewById(R.id.share_btn_fb);
		share_btn_googlep = v.findViewById(R.id.share_btn_googlep);
		content_list = v.findViewById(R.id.content_list);
		list_display_comments = v
				.findViewById(R.id.list_display_comments);
		lin_comment_add = v.findViewById(R.id.lin_comment_add);
		linear_block_comm = v
				.findViewById(R.id.linear_block_comm);

		textview_disp_comm_hdr = v
				.findViewById(R.id.textview_disp_comm_hdr);

	}

	public void getData() {
		// The progress dialog opened here is closed in both onSuccess and onFail, or in
		// onDestroyView when the screen goes first.
		openDialog();
	
			// The query carries the two argument ids, so post 7 in category 3 ends in
			// ?id=7&category=3.
			String url = "https://news.example/android-news/?id=" + post_id + "&category="
				+ category_id;
		OnJsonResponse onJsonResponse = new OnJsonResponse() {

			@Override
			public void onSuccess(String reponse) {

				// A fragment torn down while loading already closed its dialog and has no screen.
				if (!isAdded()) return;
				closeDialog();
				try {
					JSONObject result = new JSONObject(reponse);
					// status is upper-cased before the compare, so "ok" and "Ok" also count as
					// success. Any other value only shows Not Found, and the body stays hidden.
					if (result.getString("status").toUpperCase()
							.equals("OK")) {

						tv_title.setTypeface(TypefaceUtil.FontGuj(getActivity()
								.getApplicationContext(), "BOLD"));
						po_title = result.getString("title");

						tv_title.setText(po_title);
						
						tv_content.setTypeface(TypefaceUtil.FontGuj(getActivity()
								.getApplicationContext(), ""));
						
						tv_content.setText(result.getString("content"));
						tv_dates.setText(result.getString("date"));
						String url = result.getString("url");

						// For example, title "Rain" and post_link L give "Rain | Page Link : L",
						// the text that the share and share-all buttons send.
						PAGE_URL = po_title + " | Page Link : "
								+ result.getString("post_link");

						ImageLoader imgldr = new ImageLoader(getActivity()
								.getApplicationContext());
						imgldr.DisplayImage(url, image);

						textView_count_comment.setText(result
								.getString("total_comm")
								+ " "
								+ getResources().getString(R.string.comment));

						JSONArray ja = result.getJSONArray("posts");
						for (int i = 0; i < ja.length(); i++) {

							JSONObject jobj1 = ja.getJSONObject(i);
							
							// The flag is upper-cased, so "yes" also marks an ad. An ad row reads
							// only link and web and keeps id 0 with empty name and title. A post
							// row reads id, desc, image and title and leaves webpage empty.
							String isAdd=jobj1.getString("isAds");
							
							boolean isAds=false;
							
							if(isAdd.toUpperCase().equals("YES"))
								isAds=true;
							
							String urls="";
							
							int id=0;
							
							String name="";
							
							String title="";
							String webpage="";
							
							
							
							if(isAds)
							{
								 urls=jobj1.getString("link");
								 webpage=jobj1.getString("web");
								
							}
							else{
								
							
							id=Integer.parseInt(jobj1.getString("id"));
							
							 name=jobj1.getString("desc");
							
							 urls=jobj1.getString("image");
							
							 title=jobj1.getString("title");
							
							}

							adapter.addItem(new ContentModal(id, name, urls,title,isAds,webpage));

						}

						// Runs once the loop has added every row, so it works on the complete
						// related list.
						Utils.setListViewHeightBasedOnChildren(content_list);

						JSONArray comments = result.getJSONArray("comments");
						for (int i = 0; i < comments.length(); i++) {

							JSONObject c_o = comments.getJSONObject(i);

							String name = c_o.getString("name");
							String date = c_o.getString("date");
							String message = c_o.getString("message");
							String email = c_o.getString("email");

							comm_adpt.addItem(new Comments(name, email,
									message, date));
						}

						Utils.setListViewHeightBasedOnChildren(list_display_comments);

						// The comment block is shown only when the response holds at least one
						// comment.
						if (comments.length() == 0) {
							linear_block_comm.setVisibility(View.GONE);
						} else {
							linear_block_comm.setVisibility(View.VISIBLE);
						}

						// Revealed last, so a JSONException partway through leaves the body hidden
						// and shows Network Error instead.
						contents.setVisibility(View.VISIBLE);
						all_share_button.setVisibility(View.VISIBLE);

					} else {
						Toast.makeText(getActivity().getApplicationContext(),
								"Not Found...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(),
							"Network Error...", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail() {
				if (!isAdded()) return;
				Toast.makeText(getActivity().getApplicationContext(),
						"Fail to load news Try again", Toast.LENGTH_SHORT)
						.show();
				closeDialog();
			}
		};

		new GetJsonResponse(getActivity(), url, Method.GET,
				onJsonResponse).execute();
	}

	/**
	 * Sends the comment as a GET query with all three user values encoded, and counts a result of
	 * "ok" in any letter case as success. Nothing here reloads the post, so the displayed comment
	 * list stays as it was.
	 */
	public void addComment(String name, String email, String message) {

		openDialog();

		// user input is encoded so it cannot break or add query parameters
		String url = "https://news.example/android_add_comments.php?name="
				+ Uri.encode(name) + "&email=" + Uri.encode(email) + "&message=" + Uri.encode(message) + "&post_id="
				+ post_id + "&category_id=" + category_id;

		OnJsonResponse onJsonResponse = new OnJsonResponse() {

			@Override
			public void onSuccess(String response) {

				// Checked before closeDialog and any toast, because getActivity returns null once
				// the fragment is detached.
				if (!isAdded()) return;
				closeDialog();

				try {
					JSONObject jobj = new JSONObject(response);

					if (jobj.getString("result").toUpperCase().equals("OK")) {
						Toast.makeText(getActivity().getApplicationContext(),
								"Comment Added Successfully.",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity().getApplicationContext(),
								"Fail to Add Comment.", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(),
							"Fail to Add Comment.", Toast.LENGTH_SHORT).show();
				}
			}

			// A failed request closes the dialog and reports the failure.
			@Override
			public void onFail() {

				if (!isAdded()) return;
				closeDialog();
				Toast.makeText(getActivity().getApplicationContext(),
						"Fail to Add Comment.", Toast.LENGTH_SHORT).show();
			}
		};

		new GetJsonResponse(getActivity(), url, Method.GET,
				onJsonResponse).execute();
	}

	/**
	 * Each call replaces prog with a new dialog. setCancelable(false) means the back key and
	 * outside taps cannot end it; only closeDialog can.
	 */
	public void openDialog() {
		try {
			prog = new ProgressDialog(getActivity());
			prog.setMessage("Please wait...");
			prog.setIndeterminate(false);
			prog.setCancelable(false);
			prog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes a progress dialog still open when the screen goes away, so it does not leak.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		closeDialog();
	}

	/**
	 * isShowing prevents a second dismiss. Any exception, such as prog still being null when no
	 * dialog was ever opened, is caught and printed.
	 */
	public void closeDialog() {
		try {
			if (prog.isShowing())
				prog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
