package env;

/** The VM the app runs on: "dalvik" for a 1.x VM, else "art". */
public class RuntimeEnv {
    public static String getVmType() {
        String version = System.getProperty("java.vm.version", "2");
        return version.startsWith("1.") ? "dalvik" : "art";
    }
}
