/*
 * Shows a list of comments for the section and type named in the starting intent. onCreate reads
 * the sectionId and type extras and passes them to a CommentListAdapter set on the list view. It
 * also builds a CommentHelper with the same values and that adapter. Leaving through the home item
 * or the back key sets RESULT_CANCELED before finishing.
 */
package com.norronix.section.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.norronix.R;
import com.norronix.base.BasicActivity;
import com.norronix.tools.CommentHelper;

import unnamed.CommentListAdapter;

public class CommentListActivity extends BasicActivity {
    public static final int REQUEST_CODE = 994;

    private ListView commentListView;
    private CommentListAdapter commentAdapter;
    private Activity hostActivity;
    private String sectionId;
    private String commentType;
    private CommentHelper commentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = this;

        setContentView(R.layout.comment_list_activity_layout);
        actionbar.setTitle("更多评论");

        commentListView = (ListView) findViewById(R.id.comment_listview);

        sectionId = getIntent().getStringExtra("sectionId");
        commentType = getIntent().getStringExtra("type");
        commentAdapter = new CommentListAdapter(hostActivity, sectionId, false, commentType);
        commentListView.setAdapter(commentAdapter);

        // Built after the adapter because it receives that same adapter instance.
        commentHelper = new CommentHelper(this, sectionId, commentType, commentAdapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }
        // Returns false even after handling home, so normal menu processing continues.
        return false;
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Every key-up is consumed. Back closes the screen, and any other key returns true without
        // doing anything.
        if ( keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED);
            finish();
            return true ;
        }
        else
            return true ;
    }
}
