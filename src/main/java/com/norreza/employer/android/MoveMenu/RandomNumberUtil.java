package com.norreza.employer.android.MoveMenu;

import java.util.ArrayList;
import java.util.Random;

public class RandomNumberUtil {
    private static Random random = new Random();  // 创建一个Random对象，用于生成随机数
    /**
     * Grows by one per call and is never cleared. contains scans the whole list, so each call gets
     * slower.
     */
    private static ArrayList<Integer> generatedNumbers = new ArrayList<Integer>();  // 创建一个ArrayList对象，用于存储已经生成过的随机数

    /**
     * 生成一个随机的八位数字，且不会重复。
     *
     * @return 生成的随机八位数字
     */
    public static int generateUniqueNumber() {
        // Retries until it gets a value not yet returned from the 90,000,000 possible eight-digit
        // values.
        int number;
        do {
            number = randomInt(10000000, 99999999);  // 生成一个随机的八位数字
        } while (generatedNumbers.contains(number));  // 如果这个数字已经生成过，则重新生成一个新的数字，直到生成新的数字为止
        generatedNumbers.add(number);  // 将新的数字加入已生成过的数字集合
        return number;  // 返回新的数字
    }

    /**
     * 生成一个给定区间的随机整数。
     *
     * @param min 随机数区间的最小值
     * @param max 随机数区间的最大值
     * @return 生成的随机整数
     */
    public static int randomInt(int min, int max) {
        // For 10000000..99999999 the modulus is 90000000, so the remainder 0..89999999 plus min
        // lands in range.
        return Math.abs(random.nextInt()) % ((max - min) + 1) + min;  // 生成一个随机的正整数，然后将其取模使其处于给定的区间内
    }
}
