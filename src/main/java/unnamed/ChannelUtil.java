package unnamed;

import com.eltevan.LbsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelUtil
{
  /**
   * Reads "channel" from /assets/channel.properties on the class path. Gives "unknown" when the
   * key is absent and null when loading throws IOException.
   */
  public static String getChannel()
  {
    Properties localProperties = new Properties();
    String str = null;
    try (InputStream in = LbsActivity.class.getResourceAsStream("/assets/channel.properties")) {
      localProperties.load(in);
      str = localProperties.getProperty("channel", "unknown");
    } catch (IOException localIOException) {
      LbsLog.logError(ChannelUtil.class.getSimpleName(), localIOException);
    }
    return str;
  }
}
