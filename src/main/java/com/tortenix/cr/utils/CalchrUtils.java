/*
 * Smooths a stream of heart rate values. OnLineCalcRRI rejects sudden jumps and passes accepted
 * values to RRMedian. RRMedian keeps the last 11 values in a ring buffer plus a sorted copy. All
 * state is static and shared by every caller; init clears it along with the last accepted rate.
 */
package com.tortenix.cr.utils;

/**
 * Function: 计算心率
 */

public class CalchrUtils{
 static int i;
 static int HR_BEAT_CNT = 11;
 static int buf[] = new int[HR_BEAT_CNT];
 static int sbuf[] = new int[HR_BEAT_CNT];
 static int ptr =0;
 static int heartRate_old =60;
 static int changCount = 0;

    
  public static int OnLineCalcRRI(int rri60)
    {
     int temp = 0;
     if(rri60 != 0){
      temp = Math.abs(rri60-heartRate_old) ; 
       // A value more than 20% away from the last accepted one is rejected up to 60 times in a
       // row. With 60 stored, 75 is off by 15 > 12, so 60 is returned. After init the stored rate
       // is 0, so the first value always passes.
       if (heartRate_old != 0 && temp > (heartRate_old*0.2f) && (changCount < 60 )) {
        changCount++;
        return heartRate_old;
       } 
      int rr = RRMedian(rri60, 0);
      changCount = 0;
      heartRate_old = rri60;
      return rr;
     }
     return rri60;
    }
    
    public static void init()
    {
        RRMedian(0, 1);
        heartRate_old = 0;
        changCount = 0;
    }
    public static void SortRR(int array[], int left, int right)
    {
        int i = left, j = right;
        if(left<right)
        {
            int key = array[i];
            while(i<j)
            {
                //从右往左找比key小的值
                while(i<j && array[j]>=key)
                    --j;
                if(i<j)
                    array[i++] = array[j];
                //从左往右找不小于key的值
                while(i<j && array[i] < key)
                    ++i;
                if(i<j)
                    array[j--] = array[i];
            }
            array[i] = key;
            //对分成两个序列分别进行递归排序
            SortRR(array, left, i-1);
            SortRR(array, i+1, right);
        }
    }

    static int RRMedian(int x,int init)
    {
        int sum = 0; 
     int j;
     if (init == 1)
     {
      for (ptr=0 ; ptr<HR_BEAT_CNT ; ptr++)
      {
       buf[ptr] = 0;
       sbuf[ptr] = 0;
      }
      ptr = 0;
      return 0;
     }
     for (i=0; i<HR_BEAT_CNT; i++)
     {
      // Overwriting the sbuf entry equal to the oldest buf value keeps sbuf holding the same
      // values as buf.
      if (sbuf[i] == buf[ptr]) 
      {
       sbuf[i] = x;
       break;
      }      
     }

     buf[ptr] = x;
     ptr++;
     if (ptr == HR_BEAT_CNT)
     {
      ptr = 0 ;
     }
        
     SortRR (sbuf, 0, HR_BEAT_CNT-1);
     
     // Averages sorted indices 2 to 7. After init, six samples of 70 leave five zeros at the
     // bottom and give 210 / 6 = 35.
     for (j=2; j<HR_BEAT_CNT/2+3; j++)
     {
      sum = sum + sbuf[j];
     }
      
     return sum/(HR_BEAT_CNT/2+1);
    }
}
