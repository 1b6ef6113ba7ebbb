/*
 * Paged list of records, each naming a product with its thumbnail, quantity, exchangePoint,
 * couponNumber and success flag, plus expire and gmtCreated longs. The paging fields sit on the
 * outer class.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class NewGifiREBean {

   public String dir;

   public int limit;
   public List<Recods> records;

    public class Recods{

      public   String name;
      public   String thumbnail;
      public   long expire;
       public  boolean isSuccess;
       public  String couponNumber;
      public   int id;
      public   int quantity;
       public  int exchangePoint;
      public   int productId;
       public  long gmtCreated;


    }

   public int start;
    public int totals;

}
