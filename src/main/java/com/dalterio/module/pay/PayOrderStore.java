/*
 * Keeps unfinished pay orders in an encrypted file under the app's files directory, and later asks
 * the server whether each one was paid. addOrder and removeOrder each read the whole list through
 * loadOrders, change it in memory and overwrite the file, so the file always holds the full
 * current list rather than appended records. checkOrders waits three seconds, then starts
 * queryOrderStatus for every order. Each query either reports a paid order and removes it, retries
 * with one fewer attempt, or removes the order at once, depending on the reply and the queryAgain
 * flag.
 */
package com.dalterio.module.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalterio.framework.net.PayCallback;
import com.dalterio.framework.net.PayResult;
import com.dalterio.framework.log.LogUtils;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.module.toutiao.ToutiaoReporter;
import com.dalterio.sdk.bean.PayOrder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付订单持久化存储
 * <p>
 * 提供订单的持久化存储，以及订单恢复和检查支付状态操作。
 */
public class PayOrderStore {
    static final String TAG = "PayUtils";

    /**
     * The directory and file names are joined under the files directory. ORDERS_FILE is also the
     * second argument to both CryptoUtils.encrypt and CryptoUtils.decrypt, so renaming it changes
     * both the file path and that argument for reading and writing.
     */
    private static final String ORDERS_DIR = "rastargame_orders";
    private static final String ORDERS_FILE = "orders.config";

    /**
     * Held from the constructor and used to find the files directory. The query callbacks also use
     * it when they remove orders.
     */
    private Context context;


    public PayOrderStore(Context context) {
        this.context = context;
    }

    /**
     * 获取存储订单目录
     */
    private String getOrdersDir() {
        // The directory is created on first use, so the file path built in getOrdersFile has a
        // parent to live in.
        File ordersDir = new File(context.getFilesDir() + File.separator + ORDERS_DIR);
        try {
            if (!ordersDir.exists() && !ordersDir.isFile()) {
                ordersDir.mkdirs();
            }
            return ordersDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取存储订单文件
     */
    private File getOrdersFile() {
        // A missing file is created empty here. Because of this, loadOrders normally finds an
        // existing empty file and returns null through its empty-content check rather than its
        // existence check.
        File file = new File(getOrdersDir() + File.separator + ORDERS_FILE);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 返回存储订单文件是否已存在，如果文件已存在返回True，否则返回False
     */
    public boolean hasOrdersFile() {
        // Only checks for the file and never creates it, though getOrdersDir may still create the
        // directory.
        File ordersFile = new File(getOrdersDir() + File.separator + ORDERS_FILE);
        try {
            if (ordersFile.exists() == true) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 添加订单至文件
     */
    public void addOrder(Context context, PayOrder order) {
        // loadOrders returns null both for an empty file and for content that fails to decrypt or
        // parse. In either case the new order starts a fresh one-element list, and the overwrite
        // below replaces whatever was stored before.
        List<PayOrder> lists = loadOrders(context);
        if (lists == null) {
            lists = new ArrayList<>();
            lists.add(order);
        } else {
            lists.add(order);
        }
        LogUtils.log(TAG, "添加List：" + lists);

        // 将List直接写入到文件中
        FileWriter mFileWriter = null;
        try {
            File file = getOrdersFile();
            if (file.exists() == true) {
                // Opening with append set to false truncates the file, so the serialized list
                // replaces the old contents instead of following them.
                mFileWriter = new FileWriter(file.getAbsolutePath(), false);
                // Only order_no and money are written for each order, so any other PayOrder fields
                // are lost on a save and reload.
                mFileWriter.write(serializeOrders(lists));
                mFileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新订单文件，将已支付成功或者失败的订单删除，根据定单号删除
     */
    public void removeOrder(Context context, String orderNo) {
        // 得到List
        List<PayOrder> lists = loadOrders(context);

        // Null means no orders could be read, so nothing is removed and the file is left
        // unchanged.
        if (lists == null) {
            return;
        }

        // 从从List中移除已经支付的订单
        List<PayOrder> listTemp = new ArrayList<PayOrder>();
        // Every order with a matching number is dropped, so duplicates left by repeated addOrder
        // calls all go in a single call.
        for (PayOrder order : lists) {
            if (order.getOrderNo().equals(orderNo) != true) {
                listTemp.add(order);
            }
        }
        LogUtils.log(TAG, "当前删除订单号：" + orderNo);
        LogUtils.log(TAG, "剩余订单数量：" + listTemp.size());

        // 将List直接写入到文件中
        FileWriter mFileWriter = null;
        try {
            File file = getOrdersFile();
            if (file.exists() == true) {
                // When listTemp is empty, serializeOrders returns an empty string. Removing the
                // last order therefore leaves an empty file, which loadOrders reads back as null.
                String content = serializeOrders(listTemp);
                mFileWriter = new FileWriter(file.getAbsolutePath(), false);
                mFileWriter.write(content);
                mFileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件中获取所有订单
     */
    public List<PayOrder> loadOrders(Context context) {
        // getOrdersFile creates the file if it is missing, so the existence check below only fails
        // when that creation itself failed.
        File file = getOrdersFile();

        List<PayOrder> list = null;

        // 判断文件是否存在
        if (file.exists() != true) {
            return list;
        }

        // 读取文件中的支付订单
        String content = "";
        BufferedReader mBufferedReader = null;
        try {
            mBufferedReader = new BufferedReader(new FileReader(getOrdersFile()));
            String line = null;
            while ((line = mBufferedReader.readLine()) != null) {
                content += line;
            }
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mBufferedReader != null) {
                try {
                    mBufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty file, as left after the last order is removed, yields null rather than an empty
        // list, so callers must handle null.
        if (content.equals("")) {
            return list;
        }

        LogUtils.log(TAG, "orders list: " + parseOrders(content));
        // The content is parsed a second time after logging. A decryption or JSON failure in
        // parseOrders also yields null here.
        return parseOrders(content);
    }

    /**
     * 将订单集合转换为加密后的字符串
     */
    private String serializeOrders(List<PayOrder> list) {
        String content = "";
        try {
            // A null or empty list serializes to an empty string with no JSON wrapper. This is why
            // an emptied file reads back as null and not as an empty order array.
            if (list != null && list.size() > 0) {
                JSONObject jsObjetc = new JSONObject();
                JSONArray jsArray = new JSONArray();
                JSONObject jsObjetcChild = null;

                for (int i = 0; i < list.size(); i++) {
                    jsObjetcChild = new JSONObject();
                    jsObjetcChild.put("order_no", list.get(i).getOrderNo());
                    jsObjetcChild.put("money", list.get(i).getMoney());
                    jsArray.put(jsObjetcChild);
                }
                // Before encryption the layout is an object with an "order" array whose items each
                // hold order_no and money, which are exactly the keys parseOrders reads back.
                jsObjetc.put("order", jsArray);
                content = CryptoUtils.encrypt(jsObjetc.toString(), ORDERS_FILE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }


    /**
     * 标准格式数据解析成 List集合
     */
    private List<PayOrder> parseOrders(String content) {
        List<PayOrder> list = null;
        try {
            // A failure to decrypt or parse, or a missing order_no or money key in any item, makes
            // the whole result null instead of a partial list.
            JSONObject jsObjetc = new JSONObject(CryptoUtils.decrypt(content, ORDERS_FILE));
            list = new ArrayList<PayOrder>();

            PayOrder order = null;
            JSONArray jsArray = jsObjetc.getJSONArray("order");
            JSONObject jsObjetcChild;
            for (int i = 0; i < jsArray.length(); i++) {
                jsObjetcChild = jsArray.getJSONObject(i);
                order = new PayOrder();
                order.setOrderNo(jsObjetcChild.getString("order_no"));
                order.setMoney(jsObjetcChild.getString("money"));
                list.add(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * 检查支付是否成功，成功则上报订单支付成功，失败的话则重新发起查询
     *
     * @param list 订单集合
     */
    public void checkOrders(final List<PayOrder> list, final boolean queryAgain) {
        // The Handler is bound to the calling thread's Looper, so checkOrders must be called from
        // a thread that has one, such as the main thread. The queries are then started on that
        // thread.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 判断订单集合为空则返回
                if (list == null || list.size() == 0) {
                    return;
                }

                LogUtils.log(TAG, "当前订单数量：" + list.size());

                // 循环发起支付状态检查
                for (PayOrder order : list) {
                    String orderNo = order.getOrderNo();

                    // 发起支付状态查询
                    queryOrderStatus(context, 10, order, orderNo, queryAgain);
                }
            }
        }, 3000); // 隔3秒之后再执行
    }

    /**
     * 发起查询支付订单状态结果，最多查询remain次
     *
     * @param remain  当前需要检查的次数
     * @param orderNo 当前需要检查的订单号
     */
    private void queryOrderStatus(final Context context, final int remain, final PayOrder order, final String orderNo, final boolean queryAgain) {

        // Running out of attempts ends the chain without removing the order, so it stays in the
        // file and a later checkOrders on loadOrders' result queries it again.
        if (remain < 1) {
            return;
        }

        final int next = remain - 1;

        PayManager.queryOrder(context, order, new PayCallback() {
            @Override
            public void onSuccess(PayResult payResult) {
                // An empty reply neither retries nor removes, leaving the order in the file.
                if (!TextUtils.isEmpty(payResult.content)) {
                    String returnJson = payResult.content;
                    String amouont = "";
                    String app_subject_id = "";
                    String app_subject = "";
                    try {
                        // data spans from the first '{' to the last '}' of the reply. empty is true
                        // when nothing lies between those braces; for example, a reply of "{}"
                        // gives empty true and is treated as not paid. A reply without braces lands
                        // in the catch, leaving the order in the file.
                        String data = returnJson.substring(returnJson.indexOf("{"), returnJson.lastIndexOf("}") + 1);
                        boolean empty = TextUtils.isEmpty(returnJson.substring(returnJson.indexOf("{") + 1, returnJson.lastIndexOf("}")));
                        // trans_info must exist, must not be the text "null", and must not be
                        // empty before it is read as an object. If any of these fails, the
                        // not-paid branch below runs.
                        if (!empty && new JSONObject(data).has("trans_info") && !new JSONObject(data).getString("trans_info").equals("null") && !TextUtils.isEmpty(new JSONObject(data).getString("trans_info"))) {
                            JSONObject trans_info = new JSONObject(data).getJSONObject("trans_info");
                            if (trans_info != null && trans_info.has("amt")) {
                                amouont = trans_info.getString("amt");
                            }
                            if (trans_info != null && trans_info.has("app_subject_id")) {
                                app_subject_id = trans_info.getString("app_subject_id");
                            }
                            if (trans_info != null && trans_info.has("app_subject")) {
                                app_subject = trans_info.getString("app_subject");
                            }
                            // notify_state 为 1 表示支付成功
                            if (trans_info != null && JsonUtils.getInt(trans_info, "notify_state") == 1) {
                                LogUtils.log(TAG, "支付成功-->orderNo: " + orderNo);
                                // 上报订单信息
                                ToutiaoReporter.getInstance(context).purchase("支付", app_subject, app_subject_id, 1, "", "CNY", true, orderNo, amouont);
                                // 将已上报的订单从文件中删除
                                removeOrder(PayOrderStore.this.context, orderNo);
                            } else if (queryAgain) {
                                // 重新发起查询
                                LogUtils.log(TAG, "支付失败，重新发起查询 --剩余次数：" + next);
                                queryOrderStatus(context, next, order, orderNo, queryAgain);
                            } else {
                                LogUtils.log(TAG, "支付失败，删除订单：" + orderNo);
                                removeOrder(PayOrderStore.this.context, orderNo);
                            }
                        } else {
                            if (queryAgain) {
                                // 重新发起查询
                                LogUtils.log(TAG, "支付失败，重新发起查询 --剩余次数：" + next);
                                queryOrderStatus(context, next, order, orderNo, queryAgain);
                            } else {
                                LogUtils.log(TAG, "支付失败，删除订单：" + orderNo);
                                removeOrder(PayOrderStore.this.context, orderNo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int state, String errorMsg) {
                // A request failure is handled like an unpaid reply: retry while attempts remain
                // if queryAgain is set, otherwise drop the order.
                if (queryAgain) {
                    // 重新发起查询
                    LogUtils.log(TAG, "支付失败，重新发起查询 --剩余次数：" + next);
                    queryOrderStatus(context, next, order, orderNo, queryAgain);
                } else {
                    LogUtils.log(TAG, "支付失败，删除订单：" + orderNo);
                    removeOrder(PayOrderStore.this.context, orderNo);
                }
            }
        });

    }


}
