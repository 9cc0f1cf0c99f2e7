/*
 * Shares image files through an ACTION_SEND_MULTIPLE intent and tells native code when the share
 * screen returns. share turns file paths into FileProvider content URIs and remembers its
 * arguments so that retry_share can repeat them. It then starts the intent for a result under
 * RC_SHARE_IMAGE. The owning activity must pass results to onActivityResult, which answers that
 * code by posting nativeOnShareExecuted(true) through runOnGlThreadUICritical.
 */
package com.selnedor.game.util;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.selnedor.game.shared.GameActivityBaseCore;

import java.io.File;
import java.util.ArrayList;

public final class ShareSupport {
    private final static String TAG = "ShareSupport";
    /**
     * Matched in onActivityResult, so it must not clash with the activity's other request codes,
     * such as ImagePicker's 20302 and 20303.
     */
    private static final int RC_SHARE_IMAGE = 30303;

    /**
     * Null until the first share call that has an owner activity; each later call replaces it.
     */
    private Request m_last_request = null;
    private final GameActivityBaseCore m_owner_activity;

    private static class Request {
        String[] recipients;
        String subject;
        String msg;
        ArrayList attachments;
    }

    public ShareSupport(GameActivityBaseCore activity) {
        m_owner_activity = activity;
    }

    /**
     * Does nothing while m_last_request is null.
     */
    public final void retry_share()
    {
        if (null != m_last_request)
            share(m_last_request.recipients, m_last_request.subject, m_last_request.msg, m_last_request.attachments);
    }

    /**
     * attachments must be non-null and null entries are skipped; each file must lie under a root
     * the "<package>.provider" FileProvider serves, or getUriForFile throws
     * IllegalArgumentException.
     */
    public final void share(String[] recipients, String subject, String msg, String[] attachments) {
        ArrayList attachments_list = new ArrayList();
        for (String attachment_path : attachments) {
            if(null != attachment_path) {
                attachments_list.add(
                        FileProvider.getUriForFile(m_owner_activity,
                                m_owner_activity.getApplicationContext().getPackageName() + ".provider",
                                new File(attachment_path)));
            }
        }
        share(recipients, subject, msg, attachments_list);
    }

    public final void share(String[] recipients, String subject, String msg, ArrayList attachments) {
        // Returns before recording the request, so retry_share keeps the previous one.
        if(null==m_owner_activity) return;

        // Kept for retry_share.
        m_last_request = new Request();
        m_last_request.recipients = recipients;
        m_last_request.subject = subject;
        m_last_request.msg = msg;
        m_last_request.attachments = attachments;

        final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Started for a result so that onActivityResult can report when the user comes back.
        m_owner_activity.startActivityForResult(sendIntent, RC_SHARE_IMAGE);
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent result)
    {
        if(null==m_owner_activity) return false;
        boolean handled = false;
        // The result code is not checked, so a cancelled share also reports success = true.
        if(requestCode == RC_SHARE_IMAGE) {
            m_owner_activity.runOnGlThreadUICritical(new Runnable()
            {
                public void run() {
                    nativeOnShareExecuted(true);
                }
            });
            handled = true;
        }
        return handled;
    }

    public final native void nativeOnShareExecuted(boolean success);
}
