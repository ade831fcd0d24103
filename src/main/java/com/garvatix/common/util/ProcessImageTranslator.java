package com.garvatix.common.util;

import com.garvatix.common.encoding.EncodingTypeEnum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProcessImageTranslator {
    private static Logger LOGGER = Logger.getLogger(ProcessImageTranslator.class);
    
    /**
     * Decodes the given base64 string and writes the resulting bytes to the given file.
     */
    public static void decodeToFile(String encodedString, String fileName)throws IOException{
        File file = new File(fileName);
        
        byte[] bytes = Base64Utils.decodeBase64ToBytes(encodedString);
        // FileOutputStream creates or truncates the file, so an existing file is overwritten with
        // the decoded bytes.
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bos.write(bytes);
        bos.close();
    }
 
    /**
     * Encodes the contents of the given file as base64.
     * 
     * @param fileToEncode the file to read
     * @return the base64 encoded contents of the file
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static String encode(File fileToEncode)throws FileNotFoundException, IOException{
        byte[] bytes = getBytesForFile(fileToEncode);
        
        return Base64Utils.encodeToBase64(bytes);
        
    }
 
    public static byte[] getBytesForFile(File file)throws IOException{
        FileInputStream inputStream = null;
        BufferedInputStream bis = null;
        
        try{
            inputStream = new FileInputStream(file);
            bis = new BufferedInputStream(inputStream);
            List<Byte> byteArray = new ArrayList<Byte>();
             
            int someByte;
            // Reads until end of stream. Each int from 0 to 255 is narrowed to a signed byte, e.g.
            // 200 becomes -56.
            while( (someByte = bis.read()) != -1){
                byteArray.add(((byte)someByte));
            }
             
            byte[] bytes = new byte[byteArray.size()];
             
            int i = 0;
            for(Byte aByte : byteArray){
                bytes[i] = aByte;
                i++;
            }
 
            return bytes;
             
        }finally{
            // Closing the buffered stream also closes the file stream beneath it. The second check
            // covers a failure while wrapping it.
            if(bis != null)
                bis.close();
            if(inputStream != null)
                inputStream.close();
        }
    }
    
    public static String getImageFileNameForProcessId(String processId, String fileExtension){
        // Drops one leading colon only and turns the remaining colons into path separators, e.g.
        // ":a:b" with "png" gives "a/b.png" on Unix.
        String string = processId.replaceFirst("^:", "");
        string = string.replace(':', File.separatorChar);
        return string+"."+fileExtension;
    }
    
    // Returns the key of the encoding type used by this translator.
    public static String getEncodingType(){
        return EncodingTypeEnum.BASE64.getKey();
    }
}
