/*
 * Builds and parses the raw byte frames that configure and query a gateway's UDP settings: server,
 * client and DHCP modes plus two query frames. Byte 0 of each built frame selects its kind (0
 * server, 1 client, 3 DHCP, 0xFF query). Ports are big-endian, and IPv4 addresses are stored last
 * octet first. parseMode and parseDhcp read these layouts back into a DataUploadHelper.UdpInfo and
 * return null for short input.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;

/**
 * 局域网网关，局域网通信以及IHG通信的UDP特征配置协议，配置模式
 */
public class BLELanGwUdpCfgHelper
{

    //服务器模式
    public static byte[] serverMode(int udpPort,int sharePort)
    {
        // Byte 0 stays zero for server mode, as do bytes 3 to 6. Ports keep only their low 16
        // bits; for example port 8080 (0x1F90) gives 0x1F then 0x90.
        byte[] result = new byte[9];
        result[1] = (byte)((udpPort & 0xFF00) >> 8);
        result[2] = (byte)((udpPort & 0xFF));

        result[7] = (byte)((sharePort & 0xFF00) >> 8);
        result[8] = (byte)((sharePort & 0xFF));

        return result;
    }


    //客户端模式
    public static byte[] clientMode(int port, String ip)
    {
        byte[] result = new byte[9];
        result[0] = 1;
        result[1] = (byte)((port & 0xFF00) >> 8);
        result[2] = (byte)(port & 0xFF);

        String[] ips = ip.split("\\.");

        if(ips.length == 4)        //只有ipv4才能进行下面的转换
        {

            result[3] = (byte) (Integer.parseInt(ips[3]) & 0xFF);
            result[4] = (byte) (Integer.parseInt(ips[2]) & 0xFF);
            result[5] = (byte) (Integer.parseInt(ips[1]) & 0xFF);
            result[6] = (byte) (Integer.parseInt(ips[0]) & 0xFF);
        }
        return result;
    }


    //DHCP模式
    public static byte[] dhcpMode(String ip, String gate, int mask, int mode)
    {
        byte[] result = new byte[10];
        result[0] = 3;

        String[] ips;
        // A null or non-four-part ip or gate leaves its four bytes zero.
        if (ip != null){

                ips = ip.split("\\.");

                if(ips.length == 4){        //只有ipv4才能进行下面的转换

                result[1] = (byte) (Integer.parseInt(ips[3]) & 0xFF);
                result[2] = (byte) (Integer.parseInt(ips[2]) & 0xFF);
                result[3] = (byte) (Integer.parseInt(ips[1]) & 0xFF);
                result[4] = (byte) (Integer.parseInt(ips[0]) & 0xFF);
            }
        }

        if (gate != null){

            ips = gate.split("\\.");

            if(ips.length == 4){        //只有ipv4才能进行下面的转换

                result[5] = (byte) (Integer.parseInt(ips[3]) & 0xFF);
                result[6] = (byte) (Integer.parseInt(ips[2]) & 0xFF);
                result[7] = (byte) (Integer.parseInt(ips[1]) & 0xFF);
                result[8] = (byte) (Integer.parseInt(ips[0]) & 0xFF);
            }
        }
        // Bit 0 takes the low bit of mask, and mode sits from bit 1 upward, so mask 1 with mode 2
        // gives 5.
        result[9] = (byte)((mask & 0x01) + (mode << 1));
        return result;
    }

    /**
     * 模式查询
     */
    public static byte[] queryIhgMode()
    {
        byte[] result = new byte[8];
        result[0] =  (byte)0xFF;
        return result;
    }

    /**
     * DHCP查询
     */
    public static byte[] queryIhgDhcp()
    {
        byte[] result = new byte[8];
        result[0] =  (byte)0xFF;
        // Differs from queryIhgMode only in also setting byte 1 to 0xFF.
        result[1] =  (byte)0xFF;
        return result;
    }

    public static DataUploadHelper.UdpInfo parseMode(int mode, byte[] udpBytes)
    {
        if(udpBytes == null || udpBytes.length < 9)
        {
            System.err.println("数据长度不足，无法解析");
            return null;
        }
        DataUploadHelper.UdpInfo udpInfo = new DataUploadHelper.UdpInfo();

        // Bit 0x04 of byte 0 is read as the DHCP flag; the caller supplies mode because this frame
        // does not carry it.
        boolean isDhcp = ((udpBytes[0] & 0x04) != 0);
        udpInfo.mode = mode;
        udpInfo.dhcpEnable = (isDhcp ? 1 : 0);
        udpInfo.port = (udpBytes[1] & 0xFF) << 8 | (udpBytes[2] & 0xFF);
        // Octets are read from byte 6 down to byte 3, which undoes the reverse order used by
        // clientMode.
        udpInfo.address = (udpBytes[6] & 0XFF) + "." + (udpBytes[5] & 0XFF) + "." + (udpBytes[4] & 0XFF) + "."+ (udpBytes[3] & 0XFF);
        udpInfo.sharePort = (udpBytes[7] & 0xFF) << 8 | (udpBytes[8] & 0xFF);

        return udpInfo;
    }



    public static DataUploadHelper.UdpInfo parseDhcp(byte[] udpBytes)
    {
        if(udpBytes == null || udpBytes.length < 13)
        {
            System.err.println("数据长度不足，无法解析");
            return null;
        }
        DataUploadHelper.UdpInfo udpInfo = new DataUploadHelper.UdpInfo();

        int mask = 0;

        boolean isDhcp = ((udpBytes[0] & 0x04) != 0);
        // Mode is fixed at 3, the same code dhcpMode writes in byte 0.
        udpInfo.mode = 3;
        udpInfo.dhcpEnable = (isDhcp ? 1 : 0);
        //IP
        udpInfo.address =   (udpBytes[4] & 0XFF) + "." + (udpBytes[3] & 0XFF) + "." + (udpBytes[2] & 0XFF) + "."+ (udpBytes[1] & 0XFF);
        //子网掩码
        String maskStr = (udpBytes[8] & 0XFF) + "." + (udpBytes[7] & 0XFF) + "." + (udpBytes[6] & 0XFF) + "."+ (udpBytes[5] & 0XFF);
        String[] segmentStr = maskStr.split("\\.");
        for(String tmp: segmentStr)
        {
            mask += Integer.bitCount(Integer.parseInt(tmp));
        }
        udpInfo.maskCIDR = mask;
        //DNS
        udpInfo.mainDns = (udpBytes[12] & 0XFF) + "." + (udpBytes[11] & 0XFF) + "." + (udpBytes[10] & 0XFF) + "."+ (udpBytes[9] & 0XFF);
        return udpInfo;
    }
}
