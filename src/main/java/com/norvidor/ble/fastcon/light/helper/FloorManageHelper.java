/*
 * Maps room IDs onto floors: each floor owns a block of 32 IDs and its own ID is the block's upper
 * end (32, 64, …), with its sub-rooms just below it. Small helpers test and convert IDs, pick a
 * free sub-room ID against a list of existing rooms, and derive a room type from an ID's position
 * inside its block. The creation methods write floor and sub-room rows through RoomInfoDao, build
 * scenes from R.xml.default_room_scene, store them with StorageHelper and post EventBus events.
 * createDefaultFamily chains the database switch, family storage and first-floor creation.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.content.res.XmlResourceParser;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.DBDeviceHelper;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.dao.RoomInfoDao;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 楼层管理辅助类
 *
 * 楼层ID：大于0且为32的倍数
 * 层号 = ID / 32 - 1（0：一层，1：二层 ...）
 * 子房间ID = 层号 * 32 + 序号：
 * 一层：1~31
 * 二层：33~63
 * 三层：65~95
 * 四层：97~127
 * 五层：129~159
 * 六层：161~191
 * 序号1~11：默认房间类型
 * 序号12~21：房间类型1~5的扩展ID（类型 = (序号 - 10) / 2）
 * 序号22~31：其它自定义房间
 *
 */
public class FloorManageHelper {

    /**
     * Index n holds n*32, the base of floor number n's block; floor number 0 uses base 0, so its
     * sub-rooms are 1..31.
     */
    public static final int[] GROUP_ID_ARRAY = {0x00, 0x20, 0x40, 0x60, 0x80, 0xA0, 0xC0};

    public static final int FLOOR_MAX_CNT = 6;

    public static final int[] ROOM_ID_PREFIX = {1, 12, 13};

    public static final int[] ROOM_TYPE_ARRAY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /**
     * id范围：0~6
     * @param floorId
     * @return
     */
    public static int getRoomId(int floorId) {
        // Valid only for 0..6; any other value throws ArrayIndexOutOfBoundsException.
        return GROUP_ID_ARRAY[floorId];
    }

    /**
     * 根据楼层ID获取层号：ID / 32 - 1
     * @param roomId
     * @return
     */
    public static int getFloorId(int roomId) {
        // Meant for floor IDs: 96 gives 2 (third floor). A sub-room ID such as 40 gives 0, not its
        // floor number 1, so convert it with getFloorRoomId first.
        return roomId / 32 - 1;
    }

    /**
     * 判断id是否为楼层 roomId： >0 且 %32 = 0
     * @param roomId
     * @return
     */
    public static boolean isFloor(int roomId){
        // 0 and negative IDs never count as floors, even though 0 % 32 is 0.
        if (roomId > 0 && roomId % 32 == 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否开启多层模式
     *
     * @return
     */
    public static boolean isFloorModeOpen() {
        ArrayList<RoomInfo> roomList = new ArrayList<>();
        StorageHelper.floorQueryAll(roomList);
        // Floor mode counts as on as soon as the floor query returns any row.
        return !roomList.isEmpty();
    }

    /**
     * 判断roomId是否所属roomFloorId的楼层
     *
     * @param roomId        子房间id，需要判断是否属于roomFloorId所在的楼层
     * @param roomFloorId   是楼层id
     * @return              true表示属于roomFloorId楼层
     */
    public static boolean isSameFloor(int roomId, int roomFloorId) {
        if (!isFloor(roomFloorId)){
            return false;
        }
        // Example: room 40 with floor 64 gives 40/32+1 = 2 and 64/32 = 2, so true. The floor ID 64
        // itself gives 3 and is not counted in its own floor.
        return (roomId/32) + 1 == roomFloorId/32;
    }

    /**
     * 新建子房间ID（如果range<=5即新建默认房间，新建逻辑：每个楼尾部10个预留位）
     *
     * @param floorId
     * @param range
     * @param roomList
     * @return
     */
    public static int genNewRoomId(int floorId, int range, List<RoomInfo> roomList) {
        // For types up to 5 the slots tried in order are base+type, base+2*type+10 and
        // base+2*type+11. For floor number 0, type 2 tries 2, 14 and 15, and the result is -1 once
        // all are taken.
        if (range <= 5) { // 默认房间编辑使用范围
            int[] prefixArray = new int[3];
            prefixArray[0] = floorId * 32 + range;
            prefixArray[1] = floorId * 32 + (range * 2) + 10;
            prefixArray[2] = floorId * 32 + (range * 2) + 11;
            for (int curPrefix : prefixArray) {
                if (isRoomIdUsed(curPrefix, roomList)) {
                    continue;
                }
                return curPrefix;
            }
            return -1;
        } else if (range <= 11) { // 各层默认和可配置的全部ID
            int curPrefix = floorId * 32 + range;
            if (isRoomIdUsed(curPrefix, roomList)) {
                return -1;
            }
            return curPrefix;
        }

        int roomId = 0;
        // Custom rooms scan sequence numbers 22..31 of the floor. 0 can serve as the "not found"
        // marker because every candidate is at least 22, and -2 tells this case apart from the -1
        // above.
        for (int i = 0; i < 10; i++) {
            int curPrefix = floorId * 32 + 22 + i;
            if (!isRoomIdUsed(curPrefix, roomList)) {
                roomId = curPrefix;
                break;
            }
        }
        return roomId == 0 ? -2 : roomId;
    }

    /**
     * 判断id是否已经在roomList中使用了
     *
     * @param roomId
     * @param roomList
     */
    public static boolean isRoomIdUsed(int roomId, List<RoomInfo> roomList) {
        // A null list means nothing is in use, so genNewRoomId then always returns its first
        // candidate.
        if (roomList == null) {
            return false;
        }
        for (RoomInfo roomInfo : roomList) {
            if (roomInfo.getId() == roomId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据楼层id获取楼层可用房间范围，返回数组Int[2]，idRange[0]：起始id，idRange[1]：结束id，需要遍历取可用
     *
     * @param floorId
     * @return
     */
    public static int[] getRoomIdRangeByFloor(int floorId) {
        int[] idRange = new int[2];
        // Floor number 1 gives [33, 64]: the range ends at the floor's own ID, which callers must
        // skip when looking for free rooms.
        idRange[0] = GROUP_ID_ARRAY[floorId] + 1;
        idRange[1] = GROUP_ID_ARRAY[floorId] + 32;

        return idRange;
    }

    /**
     * 根据房间id获取房间类型，适配楼层的设计扩展
     *
     * @param roomId
     * @return
     */
    public static int getRoomTypeByRoomId(int roomId) {
        int typeSeq = roomId % 32;
        // Sequence 22..31 (custom rooms) gives -1. Floor IDs have sequence 0 and give 0.
        if (typeSeq >= 22) {
            return -1;
        }
        // Extension slots fold back to their base type: ID 45 has sequence 13, (13-10)/2 = 1. Both
        // 14 and 15 give type 2.
        if (typeSeq > 11) {
            typeSeq -= 10;
            typeSeq /= 2;
        }
        return typeSeq;
    }

    /**
     * 根据子房间ID获取对应楼层房间对象
     *
     * @param floorRoomId
     * @return
     */
    public static RoomInfo getFloorByRoomId(int floorRoomId){
        int floodId = getFloorRoomId(floorRoomId);
        return BLEControlHelper.getInstance().getRoomById(floodId);
    }

    /**
     * 根据子房间ID获取对应楼层的RoomId
     *
     * @param floorRoomId
     * @return
     */
    public static int getFloorRoomId(int floorRoomId){
        if(!FloorManageHelper.isFloor(floorRoomId)) {
            // Rounds a sub-room ID up to the end of its block: 40 gives 64 and 5 gives 32. An
            // input of 0 gives 32.
            return (floorRoomId / 32 + 1) * 32;
        }
        return floorRoomId;
    }

    /**
     * 清除指定房间ID所在楼层数据，同步清理相关房间和情景
     *
     * @param floorRoomId
     */
    public static void clearFloorByRoomId(int floorRoomId) {
        StorageHelper.clearFloorByRoomId(floorRoomId);
    }

    public static final int[] DEFAULT_ROOM_TYPE_ARRAY = new int[]{1, 2, 3, 4, 5};

    /**
     * 为默认楼层（楼层ID=32）添加5个默认子房间
     */
    public static void createDefaultFloor() {
        try {
            ArrayList<RoomInfo> roomInfoList = new ArrayList<>();
            RoomInfo floorRoomInfo = new RoomInfo(32, EAppUtils.getString(R.string.floor_name_1f));
            RoomInfoDao roomInfoDao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            String[] defaultRoomArray = StorageHelper.getDefaultRoomArray(null);
            for (int curType:DEFAULT_ROOM_TYPE_ARRAY) {
                int curId = genNewRoomId(getFloorId(floorRoomInfo.getId()), curType, null);
                // defaultRoomArray is indexed by type 1..5, so it needs at least six entries. Any
                // exception aborts the remaining rooms and is only printed.
                RoomInfo roomInfo = new RoomInfo(curId, defaultRoomArray[curType]);
                roomInfoDao.createOrUpdate(roomInfo);
                roomInfoList.add(roomInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建楼层
     *
     * @param newFloor
     */
    public static void createFloor(RoomInfo newFloor) {
        // Only the floor row goes through StorageHelper.roomCreate, without sub-rooms or scenes.
        StorageHelper.roomCreate(0, 0, newFloor);
    }

    /**
     * 创建楼层并设置默认子房间
     *
     * @param newFloor
     * @param isCreateAllScene
     * @param isOnlyCreatSub
     */
    public static void createFloor(RoomInfo newFloor, boolean isCreateAllScene, boolean isOnlyCreatSub) {
        try {
            ArrayList<RoomInfo> roomInfoList = new ArrayList<>();
            RoomInfoDao roomInfoDao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            // When true, the floor row is saved first, so roomInfoList holds the floor at index 0
            // and sub-rooms at 1..5. Otherwise it holds only the five sub-rooms at 0..4.
            if (isOnlyCreatSub){
                newFloor.setChanged(true);
                roomInfoDao.createOrUpdate(newFloor);
                roomInfoList.add(newFloor);
            }

            String[] defaultRoomArray = StorageHelper.getDefaultRoomArray(null);
            for (int curType : DEFAULT_ROOM_TYPE_ARRAY) {
                // No room list is passed, so the IDs are always base+1..base+5 of this floor, e.g.
                // 1..5 for floor 32.
                int curId = genNewRoomId(getFloorId(newFloor.getId()), curType, null);
                RoomInfo roomInfo = new RoomInfo(curId, defaultRoomArray[curType]);
                roomInfoDao.createOrUpdate(roomInfo);
                roomInfoList.add(roomInfo);
            }

            ArrayList<RoomSceneInfo> roomSceneList = new ArrayList<>();
            //添加全开、全关情景
            if (isCreateAllScene) {
                RoomSceneInfo roomSceneInfo;
                roomSceneInfo = new RoomSceneInfo();
                roomSceneInfo.name = EAppUtils.getString(R.string.common_all_on);
                roomSceneInfo.image = "icon_scene_all_on";
                roomSceneInfo.roomId = 0;
                roomSceneInfo.backColor = 1;
                roomSceneInfo.sceneId = 1;
                roomSceneInfo.orderInRoom = 1;
                roomSceneInfo.type = 3;
                roomSceneList.add(roomSceneInfo);
                roomSceneInfo = new RoomSceneInfo();
                roomSceneInfo.name = EAppUtils.getString(R.string.common_all_off);
                roomSceneInfo.image = "icon_scene_all_off";
                roomSceneInfo.roomId = 0;
                roomSceneInfo.backColor = 2;
                roomSceneInfo.sceneId = 2;
                roomSceneInfo.orderInRoom = 2;
                roomSceneInfo.type = 3;
                roomSceneList.add(roomSceneInfo);
            }

            XmlResourceParser xmlParser = EAppUtils.getApp().getResources().getXml(R.xml.default_room_scene);
            try {
                // The parser is advanced manually. Each branch that uses continue calls next()
                // itself, so the call at the loop end is not skipped into an endless loop.
                while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (xmlParser.getEventType() == XmlResourceParser.START_TAG) {
                        if (xmlParser.getName().equals("item")) {
                            RoomSceneInfo curScene = new RoomSceneInfo();
                            int roomType = xmlParser.getAttributeIntValue(null, "room", 0);
                            // The XML "room" attribute is used directly as a list index when the
                            // floor is in the list. Without the floor, entries for room 0 are
                            // skipped and the others shift down by one.
                            if (isOnlyCreatSub){
                                curScene.roomId = roomInfoList.get(roomType).getId();
                            } else {
                                if (roomType == 0){
                                    xmlParser.next();
                                    continue;
                                }
                                curScene.roomId = roomInfoList.get(roomType-1).getId();
                            }
                            curScene.name = EAppUtils.getString(xmlParser.getAttributeResourceValue(null, "name", -1));
                            curScene.image = xmlParser.getAttributeValue(null, "icon");
                            curScene.backColor = xmlParser.getAttributeIntValue(null, "id", 1);
                            // Example: room 33 with scene id 2 gives 33*65536+2 = 2162690.
                            curScene.sceneId = curScene.roomId * 0x00010000 + curScene.backColor; //高16位为roomId，低16位为情景id
                            curScene.orderInRoom = xmlParser.getAttributeIntValue(null, "order", 0);
                            curScene.type = 3;
                            roomSceneList.add(curScene);
                        }
                    }

                    xmlParser.next();

                }
                // Saving and the event are inside the parser's try, so a parse error partway
                // stores no scenes and posts no event, while the rooms already written stay.
                StorageHelper.updateRoomScene(roomSceneList);
                EventBus.getDefault().post(new EventRoomListChange());
            } catch (Exception ame) {
                ame.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建默认家庭
     */
    public static void createDefaultFamily(FamilyBean familyBean, String region) {
        if (null == familyBean) {
            // A null family falls back to FamilyBean.createDefault().
            familyBean = FamilyBean.createDefault();
        }
        ELogUtils.w("jyq_main", "createDefaultFamily: " + JSON.toJSONString(familyBean));
        GatewayOnlineStateHelper.getInstance().stop();
        // The database switch comes before the region, family and room writes that follow.
        EDBHelperManger.getInstance().switchDatabase(familyBean, false, true, false, true, true);
        StorageHelper.saveRegion(region);
        StorageHelper.createOrUpdateInFamilyList(familyBean);
        StorageHelper.saveCurrentFamilyGlobal(familyBean);
        RoomCacheHelper.setRoomInfo(null, 0x00);
        BLWebSocketHelper.ensureFamilyLink();
        EventBus.getDefault().post(new EventFamilyChanged(null, true));
        // 0x20 is floor 32 (first floor), created with all-on/all-off scenes. Its own row is not
        // saved here, and XML entries for room 0 are skipped.
        createFloor(new RoomInfo(0x20, EAppUtils.getString(R.string.floor_name_1f)), true, false);
    }

    /**
     * 判断所有正常的设备是否完全兼容楼层功能
     * @return
     */
    public static boolean isAllDevSupportFloor() {
        // Always reports true, whatever devices exist.
        return true;
    }
}
