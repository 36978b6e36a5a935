import com.alibaba.security.mask.DataMaskConfiguration;
import com.alibaba.security.mask.DataMaskingTool;
import com.alibaba.security.mask.DataMaskingToolImpl;
import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.Scenario;
import com.alibaba.security.mask.exception.CompleteTextNotAllowedException;

/**
 * Calls the library's public classes as a caller would and prints what they return. How to run
 * it: see the README.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        escaping();
        urlSafety();
        masking();
        richtext();
    }

    /** Escaping, JSONP, entities, URL rebuilding, shell and path filters, CSRF tokens. */
    static void escaping() throws Exception {
    }

    /** Safe-URL allow list, SSRF pre-flight check, initialize(). */
    static void urlSafety() throws Exception {
    }

    /** Data masking. */
    static void masking() throws Exception {
        DataMaskingTool tool = new DataMaskingToolImpl();
        Object[][] data = {
                {DataType.NickName, "moonwalker"},
                {DataType.Name, "张三丰"},
                {DataType.Name, "欧阳娜娜"},
                {DataType.Name, "Alice"},
                {DataType.Phone, "0571-88886666"},
                {DataType.Phone, "88886666"},
                {DataType.MobilePhone_Web_Cn, "13912345678"},
                {DataType.Address, "浙江省杭州市西湖区文三路90号"},
                {DataType.Address, "深圳南山区科技园"},
                {DataType.Address, "上海市浦东新区世纪大道100号"},
                {DataType.Email_SMS, "zhangsan@example.com"},
                {DataType.Email_Web, "zhangsan@example.com"},
                {DataType.Email, "zhangsan@example.com"},
                {DataType.DebitCard, "6222021234567890123"},
                {DataType.IDCardNo, "330106199001011234"},
                {DataType.Postcode, "310000"},
                {DataType.Name, ""},
        };
        for (Object[] d : data) {
            System.out.println("mask " + d[0] + " \"" + d[1] + "\" -> \""
                    + tool.mask((DataType) d[0], Scenario.Guest, (String) d[1]) + "\"");
        }
        System.out.println("full text, Auth: " + tool.mask(DataType.IDCardNo,
                Scenario.Auth, "330106199001011234", true));
        try {
            tool.mask(DataType.IDCardNo, Scenario.Guest, "330106199001011234", true);
        } catch (CompleteTextNotAllowedException e) {
            System.out.println("full text, Guest: " + e.getMessage());
        }
        System.out.println("by configuration: " + tool.mask(" 13912345678 ", new DataMaskConfiguration(
                DataType.MobilePhone_Web_Cn, Scenario.Login, false)));
    }

    /** Rich-text HTML filter. */
    static void richtext() throws Exception {
    }
}
