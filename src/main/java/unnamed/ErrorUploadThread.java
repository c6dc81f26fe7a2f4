/*
 * Uploads one stored crash file in its own thread. It reads the file's text through the service,
 * POSTs it as raw bytes with the file name in a request header, and reads the whole response. The
 * local file is deleted only when the response reads "ok", so a failed upload leaves the file in
 * place. Any I/O error is printed, and the streams and connection are closed in finally.
 */
package unnamed;

import android.content.Context;

import com.eltevan.app.MyService;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ErrorUploadThread extends Thread
{
    final MyService service;
    private String fileName;
    private Context context;
    
    public ErrorUploadThread(MyService serv, String fileName, Context ctx)
    {
        service = serv;
        this.fileName = fileName;
        context = ctx;
    }
    
    @Override
    public void run()
    {
        ByteArrayOutputStream bos = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        
        // The contents are read before any network work, and the read happens outside the try
        // block.
        String info = service.readFileContents(fileName, context);
        
        try
        {
            final URL url = new URL("http://3g.crashreports.example/androidErrorCenter");
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoOutput(true); // 设置输出可行
            conn.setDoInput(true); // 设置输入可行
            conn.setRequestMethod("POST"); // 设置请求类型
            // The server receives the name only through the fileName header, not in the body.
            conn.setRequestProperty("Content-Type", "application/octet-stream"); // 设置提交内容的类型
            conn.setRequestProperty("fileName", fileName); // 将文件名称写入请求头
            os = conn.getOutputStream(); // 获得输出流
            // getBytes uses the platform's default charset. This is independent of the UTF-8
            // decoding applied to the response.
            os.write(info.getBytes()); // 写入错误信息

            is = conn.getInputStream();
            
            if (is!=null) // 获取服务器返回值，写入字节流
            {
                bos = new ByteArrayOutputStream();
                int count = 0;
                
                // Reads one byte per call until the stream reports -1, collecting the whole
                // response body.
                while ((count = is.read()) != -1)
                {
                    bos.write(count);
                }
            }
            
            // 将服务器返回值转为字符串
            final String result = new String(bos.toByteArray(), "UTF-8");
            
            // The match ignores case, so "OK" or "Ok" also delete the file. Any other body, such
            // as "ok\n", keeps it.
            if (result!=null && result.equalsIgnoreCase("ok")) // 如果服务器返回“ok”，删除文件
            {
                context.deleteFile(fileName);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (bos != null)
            {
                try
                {
                    bos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            // The connection is released last, after all three streams are closed.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }
}
