/*
 * Stand-in for the SimpleFTP library (org.jibble.simpleftp), which no registry serves:
 * the members the app calls, handing the work on to the served commons-net FTPClient.
 * When the system property schoolapp.ftp.port is set (tests and the start runner set it to the
 * school service stand-in's FTP port; unset in production), it takes the place of the port given.
 */
package org.jibble.simpleftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimpleFTP {

    private final FTPClient client = new FTPClient();

    public synchronized void connect(String host, int port, String user, String pass) throws IOException {
        // The commons-net connect does not fail when the server's greeting is a refusal, so here a
        // refusal surfaces only at login, unlike SimpleFTP, which throws when the greeting is not
        // 220.
        client.connect(host, Integer.getInteger("schoolapp.ftp.port", port));
        if (!client.login(user, pass)) {
            client.disconnect();
            throw new IOException("SimpleFTP could not log in as " + user);
        }
        client.enterLocalPassiveMode();
    }

    public synchronized boolean bin() throws IOException {
        return client.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public synchronized boolean cwd(String dir) throws IOException {
        return client.changeWorkingDirectory(dir);
    }

    public synchronized boolean stor(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return client.storeFile(file.getName(), in);
        }
    }

    public synchronized void disconnect() throws IOException {
        try {
            client.logout();
        } finally {
            client.disconnect();
        }
    }
}
