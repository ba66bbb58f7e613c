package cn.com.broadlink.blelight.bean;

/**
 * A room scene as the engine keeps it; command is the hex payload a scene sends.
 */
public class BLERoomSceneInfo {
    public int sceneId;
    public int roomId;
    public int type;
    public String name;
    public String command;
}
