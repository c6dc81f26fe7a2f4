/*
 * Reads the channel name from the channel.properties resource. It returns "unknown" when the key
 * is absent, and null when loading fails with an IOException, which is logged.
 */
package unnamed;

import com.eltevan.LbsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelUtil
{
  public static String getChannel()
  {
    Properties properties = new Properties();
    String channel = null;
    try (InputStream in = LbsActivity.class.getResourceAsStream("/assets/channel.properties")) {
      properties.load(in);
      channel = properties.getProperty("channel", "unknown");
    } catch (IOException e) {
      LbsLog.logError(ChannelUtil.class.getSimpleName(), e);
    }
    return channel;
  }
}
