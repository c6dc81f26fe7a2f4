/*
 * Accepts every JavaScript alert, confirm and prompt from a WebView at once, so page scripts carry
 * on as if the user had pressed OK.
 */
package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ConfirmChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        // confirm() is called before delegating to the default handler, so the script's dialog is
        // already answered.
        result.confirm();
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        result.confirm();
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        result.confirm();
        return super.onJsPrompt(view, url, message, message, result);
    }


}
