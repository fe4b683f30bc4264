/*
 * Seeds the Province, City and Majors tables from SQL scripts in assets when any of them is empty.
 * The count check runs on the caller's thread; loading runs on a new background thread, with the
 * three scripts inside one transaction so a failing script rolls back all inserts.
 */
package com.iw.utils;

import android.database.sqlite.SQLiteDatabase;

import com.iw.activity.App;
import com.iw.bean.City;
import com.iw.bean.Majors;
import com.iw.bean.Province;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class ProvinceCityInit {

    public static void initData() {


        if (DataSupport.count(Province.class) != 0 &&
                DataSupport.count(City.class) != 0 &&
                DataSupport.count(Majors.class) != 0) {
            L.d("跳过加载省市数据");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Only Province and City are cleared here; Majors is left as it is before its
                    // script runs.
                    DataSupport.deleteAll(Province.class);
                    DataSupport.deleteAll(City.class);
                    L.d("" + DataSupport.count(Province.class));

                    L.d("开始加载省市数据");


                    //使用sql语句插入数据到数据库  ---来自assets中的sql文件

                    String init_province_sql = AssetsReadUtil.getFromAssets(App.getInstance(), "province.sql");
                    String init_city_sql = AssetsReadUtil.getFromAssets(App.getInstance(), "city.sql");
                    String init_majors_sql = AssetsReadUtil.getFromAssets(App.getInstance(), "majors.sql");


                    // The scripts are read before the transaction starts, so asset reading is not
                    // part of the rollback.
                    SQLiteDatabase db = Connector.getDatabase();

                    try {
                        db.beginTransaction();//--把插入操作放入事务中
                        db.execSQL(init_province_sql);
                        db.execSQL(init_city_sql);
                        db.execSQL(init_majors_sql);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Without setTransactionSuccessful this rolls back, leaving Province and
                        // City empty as cleared above, so the next call sees a zero count and
                        // retries.
                        db.endTransaction();
                    }
                }
            }).start();
        }
    }
}//end of class ProvinceCityInit
