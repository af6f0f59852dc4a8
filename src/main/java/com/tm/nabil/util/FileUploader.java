/*
 * Writes a multipart/form-data request by hand over one HttpURLConnection. The constructor opens
 * the connection and sets the boundary in the Content-Type header. addHeaderField must come before
 * any part, because body() opens the output stream on first use and headers can no longer be set
 * after that. Each part starts with "--" and the boundary; finish writes the closing boundary,
 * closes the writer, checks the status and reads the reply line by line.
 */
package com.tm.nabil.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a multipart/form-data POST: header fields, form fields and files, then reads the answer.
 */
public class FileUploader {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private OutputStream outputStream;
    private PrintWriter writer;

    public FileUploader(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // Built from the current time in milliseconds between "===" markers; no part's content may
        // contain this string, or the parts would split wrongly.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * Headers go before the body, which opens with the first part.
     */
    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    /**
     * Opens the output stream once and wraps it in an auto-flushing writer in the given charset;
     * the raw stream is kept so file bytes can bypass character encoding.
     */
    private PrintWriter body() throws IOException {
        if (writer == null) {
            outputStream = httpConn.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }
        return writer;
    }

    public void addFormField(String name, String value) throws IOException {
        body().append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        // The blank line separates the part's headers from its value, and the trailing line break
        // ends the part before the next boundary.
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        body().append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        // Guessed from the file name's extension; for example, "photo.jpg" gives image/jpeg.
        writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(fileName)).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The writer is flushed before raw bytes go to outputStream, so the part headers reach the
        // stream ahead of the file content.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        // Copies the file in chunks of up to 4096 bytes straight to the stream.
        for (int bytesRead; (bytesRead = inputStream.read(buffer)) != -1; ) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();
        // The line break after the file bytes ends the part.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the request and returns the answer's lines; a status other than 200 throws.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();
        // The closing boundary has "--" on both sides; closing the writer also closes the output
        // stream and completes the body.
        body().append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        // Waits for the server's answer, which can only come after the body has been sent.
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        // readLine drops the line breaks, so the caller gets the reply split into lines.
        for (String line; (line = reader.readLine()) != null; ) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }
}
