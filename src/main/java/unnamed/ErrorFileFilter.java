/*
 * Directory filter that keeps only names ending in ".err", matching the crash files named by
 * CrashHandler.
 */
package unnamed;

import com.eltevan.app.MyService;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件类型过滤器，只接受.err文件
 *
 */
public class ErrorFileFilter implements FilenameFilter
{
    final MyService service;
    
    public ErrorFileFilter(MyService serv)
    {
        service = serv;
    }
    
    @Override
    public boolean accept(File dir, String filename)
    {
        // The suffix test is case-sensitive: "a.err" passes, while "a.ERR" and "a.err.bak" are
        // rejected.
        if (filename.endsWith(".err"))
        {
            return true;
        }
         
        return false;
    }
}
