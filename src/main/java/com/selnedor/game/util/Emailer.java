/*
 * Opens an email-style send: it turns attachment file paths into FileProvider content URIs. It
 * then starts an ACTION_SEND_MULTIPLE intent that carries the recipients, subject, body text and
 * the URI list, and grants read access to the receiving app. The String[] overload only builds the
 * URI list and passes it to the ArrayList overload, which launches the intent.
 */
package com.selnedor.game.util;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.selnedor.game.shared.GameActivityBaseCore;

import java.io.File;
import java.util.ArrayList;

public final class Emailer {
    private final static String TAG = "Emailer";

    private final GameActivityBaseCore m_owner_activity;
    private Request m_last_request = null;

    /**
     * Fields mirror send's arguments, so resend can replay them unchanged.
     */
    private static class Request {
        String[] recipients;
        String subject;
        String msg;
        ArrayList attachments;
    }

    public Emailer(GameActivityBaseCore owner_activity) {
        m_owner_activity = owner_activity;
    }

    /**
     * Does nothing while m_last_request is null.
     */
    public final void resend() {
        if (null != m_last_request) {
            send(m_last_request.recipients, m_last_request.subject, m_last_request.msg, m_last_request.attachments);
        }
    }

    /**
     * Null entries in attachments are skipped, but the array itself must not be null. Each file
     * goes through FileProvider.getUriForFile with the authority "<package>.provider".
     */
    public final void send(String[] recipients, String subject, String msg, String[] attachments) {
        ArrayList attachments_list = new ArrayList();
        for (String attachment_path : attachments) {
            if (null != attachment_path) {
                attachments_list.add(
                        FileProvider.getUriForFile(m_owner_activity,
                                m_owner_activity.getApplicationContext().getPackageName() + ".provider",
                                new File(attachment_path)));
            }
        }
        send(recipients, subject, msg, attachments_list);
    }

    public final void send(String[] recipients, String subject, String msg, ArrayList attachments) {
        if (m_owner_activity == null) {
            return;
        }
        final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        // EXTRA_STREAM is passed as a list because ACTION_SEND_MULTIPLE is used, even for one or
        // zero attachments.
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);

        // Lets the app that handles the intent read the FileProvider content URIs; without this
        // grant, opening an attachment fails with a security error.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Started directly, with no chooser; Android throws ActivityNotFoundException if no
        // installed app handles the intent, and it is not caught here.
        m_owner_activity.startActivity(sendIntent);
    }
}
