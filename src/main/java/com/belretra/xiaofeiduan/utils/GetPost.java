/*
 * Sends GET or POST requests through HttpURLConnection on AsyncTask worker threads and reports the
 * outcome to an AsyHttpCallBack on the main thread. GET appends the params' string form to the URL
 * after "?". POST sends it as a form-encoded body. A call succeeds only if the server answers 200
 * with a body that parses as a JSON object. Any other outcome goes to onFail.
 */
package com.belretra.xiaofeiduan.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPost
{
    /**
     * Holds the callback of the most recent call. Each task copies it when it is constructed, so
     * overlapping requests still report to their own callbacks.
     */
    private AsyHttpCallBack callBack;

    public void Post(String address, RequestParams params, AsyHttpCallBack callBack)
    {
        this.callBack = callBack;
        if (params == null)
        {
            // Null params become an empty string, sent as an empty POST body.
            new onPostAsyTask().execute(address, "");
        } else
        {
            new onPostAsyTask().execute(address, params.toString());
        }
    }

    public void Get(String address, RequestParams params, AsyHttpCallBack callBack)
    {
        this.callBack = callBack;

        // With null params the GET URL ends in a bare "?".
        new onGetAsyTask().execute(address, params == null ? "" : params.toString());
    }

    public class onGetAsyTask extends AsyncTask<String, String, String>
    {
        private AsyHttpCallBack mCallBack = callBack; // the callback of the call that starts this task
        /**
         * A plain Throwable has a null message. When the status is not 200 the body stays "", and
         * onFail receives null.
         */
        private Throwable mThrowable = new Throwable();

        @Override
        protected String doInBackground(String... params)
        {
            String address = params[0];
            String value = params[1];

            Log.i("values",address+"?"+value);
            HttpURLConnection connection = null;
            // "1" marks a caught exception and "" marks a non-200 status. A real response body of
            // exactly "1" is therefore also reported as a failure.
            String returnCode = "";

            URL mUrl;
            try
            {
                mUrl = new URL(address+"?"+value);
                try
                {
                    connection = (HttpURLConnection) mUrl.openConnection();
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(15*1000);
                    connection.setUseCaches(false);
                    if (connection.getResponseCode() == 200)
                    {
                        StringBuilder builder = new StringBuilder();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String line = null;
                        // readLine drops the line breaks, so a multi-line body arrives as one
                        // joined string.
                        while ((line = reader.readLine()) != null)
                        {
                            builder.append(line);
                        }
                        returnCode = builder.toString();
                    }
                } catch (IOException e)
                {
                    returnCode = "1";
                    mThrowable = e;
                    e.printStackTrace();
                }
            } catch (MalformedURLException e)
            {
                returnCode = "1";
                mThrowable = e;
                e.printStackTrace();
            }
            return returnCode;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (s.equals("1") || s.equals(""))
            {
                mCallBack.onFail(mThrowable.getMessage());
            } else
            {
                try
                {
                    // The body is parsed only to check it. A body that is not a JSON object, such
                    // as a top-level array, fails here and goes to onFail.
                    JSONObject json = new JSONObject(s);
                } catch (JSONException e)
                {
                    mThrowable = new Throwable("返回json错误");
                    s = mThrowable.getMessage();
                    e.printStackTrace();
                    mCallBack.onFail(s);
                    return;
                }
                mCallBack.onSuccess(s);
            }
        }
    }

    public class onPostAsyTask extends AsyncTask<String, String, String>
    {
        /**
         * Same per-task copy of the callback as in the GET task.
         */
        private AsyHttpCallBack mCallback = callBack; // the callback of the call that starts this task
        private Throwable mThrowable = new Throwable();

        @Override
        protected String doInBackground(String... params)
        {
            String address = params[0];
            String value = params[1];
            Log.i("test",address+"?"+value);
            HttpURLConnection connection = null;
            String returnCode = "";
            // getBytes uses the platform default charset. Content-Length below is the byte count
            // of that encoding, not the character count.
            byte[] data = value.getBytes();
            URL mUrl;
            try
            {
                mUrl = new URL(address);
                try
                {
                    connection = (HttpURLConnection) mUrl.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setConnectTimeout(15 * 1000);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    DataOutputStream outDataStream = new DataOutputStream(connection.getOutputStream());
                    outDataStream.write(data);
                    outDataStream.flush();
                    // As with GET, any status other than 200 leaves returnCode "" and ends in
                    // onFail with a null message.
                    if (connection.getResponseCode() == 200)
                    {
                        StringBuilder builder = new StringBuilder();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String line = null;
                        while ((line = reader.readLine()) != null)
                        {
                            builder.append(line);
                        }
                        returnCode = builder.toString();
                    }
                } catch (IOException e)
                {
                    returnCode = "1";
                    mThrowable = e;
                    e.printStackTrace();
                }
            } catch (MalformedURLException e)
            {
                returnCode = "1";
                mThrowable = e;
                e.printStackTrace();
            }
            return returnCode;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (s.equals("1") || s.equals(""))
            {
                mCallback.onFail(mThrowable.getMessage());
            } else
            {
                try
                {
                    JSONObject json = new JSONObject(s);
                } catch (JSONException e)
                {
                    // Replaces the JSON error with a fixed message, and that message is what
                    // onFail receives.
                    mThrowable = new Throwable("JSONException:服务器返回的JSON数据格式有误！");
                    s = mThrowable.getMessage();
                    mCallback.onFail(s);
                    e.printStackTrace();
                    return;
                }
                Log.i("test",s);
                mCallback.onSuccess(s);
            }
        }
    }
}
