// Stand-in for the Gson copy shipped inside the JMessage SDK: delegates to com.google.gson.
package cn.jmessage.support.google.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
