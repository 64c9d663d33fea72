/*
 * Builds request URLs from ScreenMetrics.baseUrl, a fixed page name and a query string, and sends
 * them through httpGet. Each method turns the UTF-8 reply into a number, a flag, a Book or a
 * Vector of Books. httpGet returns null for a failed request, and each caller maps that null to
 * its own result. registerBook instead sends a form-encoded POST and reads only the status.
 */
package app.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.library.actions.Book;
import app.ui.util.ScreenMetrics;
import app.ui.util.TextUtils;
import common.Codec;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Управляет доступом к сервису электронной библиотеки.
 */ 
public final class Library
{
    /**
     * Page names; each is appended to ScreenMetrics.baseUrl to form a request URL.
     */
    private String downloadPage = "download.html";
    private String ratePage = "rate.html";
    
    private String commentPage = "comment.html";
    
    private String shortInfoPage = "short_book_info.html";
    private String versionPage = "v.html";
    
    private String registeredPage = "book_registered.html";
    
    private String registerPage = "register_book.html";
    
    private String commentedBooksPage = "commented_books.html";
    
    private String mostReadingPage = "most_reading.html";
    
    public static Library instance = new Library();
    
    /**
     * Отправляет серверу запрос на загрузку книги.
     */
    public final void downloadBook(final String id)
    {
        // The reply is discarded; only sending the request matters here.
        httpGet(new StringBuffer(ScreenMetrics.baseUrl).append(downloadPage).append("?id=").append(id).toString());
    }
    
    /**
     * Returns the whole response body decoded as UTF-8. It returns null when the status is not 200
     * or any IOException occurs. A URL that opens a non-HTTP connection fails the cast, which is
     * rethrown as IllegalArgumentException.
     */
    private static String httpGet(final String url)
    {
        HttpConnection connection = null;
        InputStream input = null;
        String response = null;
        try
        {
            connection = (HttpConnection) Connector.open(TextUtils.encodeUrl(url),
                    Connector.READ);

            final int code = connection.getResponseCode();
            // Any status other than 200, redirects included, takes the IOException path and so
            // yields null.
            if (code != HttpConnection.HTTP_OK)
            {
                throw new IOException(new StringBuffer("HTTP response code: ")
                        .append(code).toString());
            }

            input = connection.openInputStream();

            int count = 0;

            final byte[] b = new byte[512];
            final ByteArrayOutputStream o = new ByteArrayOutputStream();

            // Reads in 512-byte chunks until read returns -1; a zero count simply loops again.
            while (count != -1)
            {
                count = input.read(b, 0, b.length);
                if (count > 0)
                {
                    o.write(b, 0, count);
                }
            }
            
            // The whole body is decoded at once, so a multi-byte character split across two chunks
            // still decodes intact.
            response = new String(Codec.instance.decode(o.toByteArray(), "utf-8"));
        }
        catch (final ClassCastException e)
        {
            throw new IllegalArgumentException("Not an HTTP URL");
        }
        catch (final IOException ioe)
        {   
        }
        finally
        {
            // Input is closed before the connection, and close errors are ignored.
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        return response;
    }

    /**
     * Отправляет оценку книги и возвращает число из ответа сервера.
     */
    public final double getAverageRating(final String id, final int rate)
    {
        // A failed request returns -1. Non-numeric text throws NumberFormatException.
        String response = httpGet(new StringBuffer(ScreenMetrics.baseUrl).append(ratePage).append("?").append("id=")
                .append(id).append("&rate=").append(rate).toString());
        
        return response != null ? Double.parseDouble(response) : -1;
    }
    
    /**
     * Отправляет на сервер комментарий и возвращает число из
     * ответа сервера.
     */
    public final int postComment(final String id, final String comment)
    {
        // The comment is form-encoded, so its "&", "=" and "+" stay part of the value.
        final String response = httpGet(new StringBuffer(ScreenMetrics.baseUrl)
                .append(commentPage).append("?").append("id=").append(id)
                .append("&c=").append(TextUtils.encodeForm(comment)).toString());
        
        // A failed request returns -1; a response that is not an integer throws
        // NumberFormatException.
        return response != null ? Integer.parseInt(response) : -1;
    }

    /**
     * Returns the raw reply text, or null if the request failed.
     */
    public final String getVersion()
    {
        return httpGet(new StringBuffer(ScreenMetrics.baseUrl).append(versionPage).toString());
    }

    /**
     * Возвращает короткую информацию о книге.
     */
    public final Book getBookInfo(final String id)
    {
        String response = httpGet(new StringBuffer(ScreenMetrics.baseUrl)
                .append(shortInfoPage).append("?").append("id=").append(id)
                .toString());
        
        // A missing or empty reply gives null rather than a Book.
        if (response != null && response.length() > 0)
        {
            return new Book(response);
        }
        
        return null;
    }

    public final boolean isBookRegistered(final String id)
    {
        final String response = httpGet(new StringBuffer(ScreenMetrics.baseUrl)
                .append(registeredPage).append("?").append("id=").append(id)
                .toString());
        
        // Only the exact reply "true" counts; a failed request gives null and so false.
        return "true".equals(response);
    }
    
    public final void registerBook(final Book book)
    {
        // Sends the book as form field "data" holding URL-encoded JSON. Only the status is asked for,
        // which makes the host send the POST; the body is never read and write errors are ignored.
        final String registerUrl = new StringBuffer(ScreenMetrics.baseUrl).append(registerPage).toString();
        final JSONObject upload = book.toJson();
        
        HttpConnection connection = null;
        OutputStream output = null;
        try
        {
            connection = (HttpConnection) Connector.open(TextUtils.encodeUrl(registerUrl),
                    Connector.WRITE);
            // Method and header are set while the connection is still in setup, before any body
            // data is written.
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            output = connection.openOutputStream();
            
            output.write(new StringBuffer("data=").append(
                    TextUtils.encodeForm(upload.toString())).toString().getBytes());
            output.flush();
            connection.getResponseCode();
        }
        catch (final ClassCastException e)
        {
            throw new IllegalArgumentException("Not an HTTP URL");
        }
        catch (final IOException ioe)
        {   
        }
        finally
        {
            try
            {
                if (output != null)
                {
                    output.close();
                }
                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }
    
    public final Vector getCommentedBooks(final int page)
    {
        final Vector result = new Vector();
        
        final String response = httpGet(new StringBuffer(ScreenMetrics.baseUrl).append(commentedBooksPage).append("?page=").append(page).toString());
        // The reply is parsed as a JSON array. Each element is serialized back to text because
        // Book is built from a string.
        final JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++)
        {
            final JSONObject bookInfo = array.getJSONObject(i);
            result.addElement(new Book(bookInfo.toString()));
        }
        
        return result;
    }
    
    /**
     * Same flow as getCommentedBooks, but against the most-reading page.
     */
    public final Vector getMostReadingBooks(final int page)
    {
        final Vector result = new Vector();
        
        final String response = httpGet(new StringBuffer(ScreenMetrics.baseUrl).append(mostReadingPage).append("?page=").append(page).toString());
        final JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++)
        {
            final JSONObject bookInfo = array.getJSONObject(i);
            result.addElement(new Book(bookInfo.toString()));
        }
        
        return result;
    }
}
