/*
 * Plain holder for one generated crash log: its file path, its content and its crash type. Content
 * and type may be null.
 */
package crash.core;

public class CrashLogInfo {

    /**
     * 文件的存储地址
     */
    public String  path = null;

    /**
     * 生成的文件内容，可能为空
     */
    public String  content = null;

    /**
     * 崩溃的类型，可能为空
     */
    public String type = null;


    public CrashLogInfo() {
    }

    /**
     * Copies the three references from cli, which must not be null.
     */
    public CrashLogInfo(CrashLogInfo cli) {
        this.path = cli.path;
        this.content = cli.content;
        this.type = cli.type;
    }

}
