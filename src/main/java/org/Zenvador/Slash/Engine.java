/*
 * Holds one closed outline as a list of screen-pixel points and does the geometry on it: testing
 * whether a point lies inside, finding where a cut segment crosses its edges, and splitting it
 * into two new outlines along that cut. Engine(int) picks a run of the static design-space table
 * through pointInfo, scales each point with the factors from getScaledSize, and adds it with
 * appendPoint, which also keeps the bound box current. Every crossing test walks consecutive
 * vertex pairs, including the closing edge from the last point back to the first. Each test drops
 * edges whose bounding boxes miss, then calls getIntersectPos, which reports "no crossing" as the
 * zero point. splitByLine fills Engines made by the no-argument constructor through appendPoint
 * and prependPoint, and getPath and boundRect turn the outline into drawing data.
 */
package org.Zenvador.Slash;

import android.graphics.Path;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Instances are mutable outlines; the two static tables are shared by every instance and are only
 * read.
 */
public 	class 	Engine
{
	/**
	 * Locates one shape inside pointData: index is the position of its first point and count is
	 * how many consecutive points belong to it.
	 */
	public static class POINT_INFO
	{
		public POINT_INFO(int nidx,int nCnt)
		{
			index = nidx;
			count = nCnt;
		}
		int index ;
		int count ;
	};
	/**
	 * Each entry starts where the previous one ends (0+7=7, 7+14=21, 21+8=29 and so on), so the
	 * runs tile pointData without gaps or overlap. The last run covers 851 through 905, which
	 * pointData must hold. Entry i is what Engine(i) loads, so the valid shape numbers are 0 to
	 * 39.
	 */
	static final POINT_INFO pointInfo[] = {
			new POINT_INFO(0,7),
			new POINT_INFO(7,14),
			new POINT_INFO(21,8),
			new POINT_INFO(29,60),
			new POINT_INFO(89,64),
			new POINT_INFO(153,25),
			new POINT_INFO(178,36),
			new POINT_INFO(214,12),
			new POINT_INFO(226,9),
			new POINT_INFO(235,5),
			new POINT_INFO(240,9),
			new POINT_INFO(249,20),
			new POINT_INFO(269,10),
			new POINT_INFO(279,21),
			new POINT_INFO(300,7),
			new POINT_INFO(307,16),
			new POINT_INFO(323,4),
			new POINT_INFO(327,16),
			new POINT_INFO(343,36),
			new POINT_INFO(379,8),
			new POINT_INFO(387,22),
			new POINT_INFO(409,10),
			new POINT_INFO(419,17),
			new POINT_INFO(436,6),
			new POINT_INFO(442,12),
			new POINT_INFO(454,12),
			new POINT_INFO(466,17),
			new POINT_INFO(483,16),
			new POINT_INFO(499,12),
			new POINT_INFO(511,18),
			new POINT_INFO(529,22),
			new POINT_INFO(551,47),
			new POINT_INFO(598,22),
			new POINT_INFO(620,13),
			new POINT_INFO(633,24),
			new POINT_INFO(657,18),
			new POINT_INFO(675,41),
			new POINT_INFO(716,81),
			new POINT_INFO(797,54),
			new POINT_INFO(851,55),
	};
	/**
	 * Vertex coordinates in the 320x480 design space, with y growing upward, grouped in the runs
	 * that pointInfo describes. Each run is one outline in drawing order, and the edge from its
	 * last point back to its first is implied, not stored. A few runs repeat a point back to back,
	 * for example (216.25, 393.2539).
	 */
	static final CGPoint pointData[] = {
		CGPoint.ccp(65.65625f,407.22266f),
		CGPoint.ccp(76.609375f,228.48828f),
		CGPoint.ccp(28.703125f,236.49219f),
		CGPoint.ccp(162.5f,48.76953f),
		CGPoint.ccp(288.29688f,233.48047f),
		CGPoint.ccp(238.375f,228.48828f),
		CGPoint.ccp(249.375f,405.20703f),
		CGPoint.ccp(108.5625f,407.22266f),
		CGPoint.ccp(22.71875f,317.36328f),
		CGPoint.ccp(71.609375f,262.4375f),
		CGPoint.ccp(29.703125f,238.47266f),
		CGPoint.ccp(71.609375f,212.52734f),
		CGPoint.ccp(22.71875f,156.60547f),
		CGPoint.ccp(106.578125f,71.73828f),
		CGPoint.ccp(214.40625f,69.72266f),
		CGPoint.ccp(301.28125f,156.60547f),
		CGPoint.ccp(251.35938f,210.51172f),
		CGPoint.ccp(294.29688f,237.47656f),
		CGPoint.ccp(252.34375f,261.4414f),
		CGPoint.ccp(304.29688f,315.34766f),
		CGPoint.ccp(213.42188f,406.20312f),
		CGPoint.ccp(31.6875f,407.22266f),
		CGPoint.ccp(59.65625f,245.46875f),
		CGPoint.ccp(33f,74f),
		CGPoint.ccp(162.3125f,96.74219f),
		CGPoint.ccp(284.32812f,73.44922f),
		CGPoint.ccp(259.29688f,240.19922f),
		CGPoint.ccp(288.5f,406.69922f),
		CGPoint.ccp(159.48438f,386.2461f),
		CGPoint.ccp(163f,420f),
		CGPoint.ccp(153f,408f),
		CGPoint.ccp(137f,419f),
		CGPoint.ccp(131f,404f),
		CGPoint.ccp(114f,413f),
		CGPoint.ccp(110f,396f),
		CGPoint.ccp(94f,402f),
		CGPoint.ccp(92f,387f),
		CGPoint.ccp(73f,389f),
		CGPoint.ccp(76f,376f),
		CGPoint.ccp(59f,374f),
		CGPoint.ccp(64f,359f),
		CGPoint.ccp(45f,356f),
		CGPoint.ccp(56f,343f),
		CGPoint.ccp(38f,335f),
		CGPoint.ccp(51f,325f),
		CGPoint.ccp(35f,315f),
		CGPoint.ccp(52f,307f),
		CGPoint.ccp(39f,297f),
		CGPoint.ccp(56f,289f),
		CGPoint.ccp(46f,279f),
		CGPoint.ccp(64f,273f),
		CGPoint.ccp(58f,258f),
		CGPoint.ccp(77f,258f),
		CGPoint.ccp(72f,246f),
		CGPoint.ccp(93f,246f),
		CGPoint.ccp(88f,228f),
		CGPoint.ccp(97f,232f),
		CGPoint.ccp(19f,115f),
		CGPoint.ccp(131f,44f),
		CGPoint.ccp(162f,209f),
		CGPoint.ccp(195f,43f),
		CGPoint.ccp(298f,114f),
		CGPoint.ccp(225f,230f),
		CGPoint.ccp(235f,232f),
		CGPoint.ccp(229f,247f),
		CGPoint.ccp(248f,244f),
		CGPoint.ccp(245f,260f),
		CGPoint.ccp(263f,258f),
		CGPoint.ccp(257f,273f),
		CGPoint.ccp(275f,278f),
		CGPoint.ccp(265f,290f),
		CGPoint.ccp(282f,296f),
		CGPoint.ccp(270f,306f),
		CGPoint.ccp(283f,317f),
		CGPoint.ccp(269f,325f),
		CGPoint.ccp(282f,336f),
		CGPoint.ccp(266f,342f),
		CGPoint.ccp(275f,355f),
		CGPoint.ccp(256f,358f),
		CGPoint.ccp(264f,374f),
		CGPoint.ccp(246f,373f),
		CGPoint.ccp(249f,389f),
		CGPoint.ccp(228f,386f),
		CGPoint.ccp(232f,402f),
		CGPoint.ccp(212f,396f),
		CGPoint.ccp(208f,412f),
		CGPoint.ccp(193f,403f),
		CGPoint.ccp(185f,417f),
		CGPoint.ccp(171f,405f),
		CGPoint.ccp(161.5f,382.23828f),
		CGPoint.ccp(148.53125f,365.28125f),
		CGPoint.ccp(133.53125f,382.23828f),
		CGPoint.ccp(124.5625f,361.28516f),
		CGPoint.ccp(106.578125f,374.26953f),
		CGPoint.ccp(101.578125f,353.3164f),
		CGPoint.ccp(81.609375f,360.28906f),
		CGPoint.ccp(82.609375f,336.33594f),
		CGPoint.ccp(59.671875f,342.3125f),
		CGPoint.ccp(64.625f,319.34375f),
		CGPoint.ccp(39.671875f,319.34375f),
		CGPoint.ccp(50.65625f,299.38672f),
		CGPoint.ccp(27.6875f,294.39453f),
		CGPoint.ccp(40.6875f,276.41797f),
		CGPoint.ccp(18.703125f,266.4336f),
		CGPoint.ccp(35.6875f,251.45703f),
		CGPoint.ccp(15.734375f,239.46875f),
		CGPoint.ccp(35.6875f,226.48438f),
		CGPoint.ccp(19.703125f,208.4961f),
		CGPoint.ccp(38.671875f,201.52344f),
		CGPoint.ccp(27.6875f,182.55078f),
		CGPoint.ccp(48.671875f,177.5586f),
		CGPoint.ccp(41.6875f,157.60156f),
		CGPoint.ccp(62.640625f,157.60156f),
		CGPoint.ccp(60.65625f,135.6289f),
		CGPoint.ccp(80.625f,138.6289f),
		CGPoint.ccp(81.609375f,117.65234f),
		CGPoint.ccp(101.578125f,125.64453f),
		CGPoint.ccp(105.578125f,105.67578f),
		CGPoint.ccp(124.5625f,117.65234f),
		CGPoint.ccp(133.53125f,97.68359f),
		CGPoint.ccp(147.53125f,112.66016f),
		CGPoint.ccp(159.48438f,94.70703f),
		CGPoint.ccp(173.48438f,111.66406f),
		CGPoint.ccp(188.45312f,96.6875f),
		CGPoint.ccp(197.45312f,115.66016f),
		CGPoint.ccp(216.42188f,104.69141f),
		CGPoint.ccp(220.40625f,125.64453f),
		CGPoint.ccp(240.35938f,118.63672f),
		CGPoint.ccp(242.39062f,138.6289f),
		CGPoint.ccp(263.34375f,136.61328f),
		CGPoint.ccp(260.35938f,156.60547f),
		CGPoint.ccp(279.32812f,156.60547f),
		CGPoint.ccp(273.34375f,177.5586f),
		CGPoint.ccp(293.29688f,182.55078f),
		CGPoint.ccp(282.3125f,200.52734f),
		CGPoint.ccp(301.28125f,210.51172f),
		CGPoint.ccp(287.3125f,225.48828f),
		CGPoint.ccp(303.26562f,238.47266f),
		CGPoint.ccp(288.29688f,250.4375f),
		CGPoint.ccp(300.28125f,266.4336f),
		CGPoint.ccp(282.3125f,276.41797f),
		CGPoint.ccp(294.29688f,293.39844f),
		CGPoint.ccp(274.32812f,300.3711f),
		CGPoint.ccp(281.3125f,318.35938f),
		CGPoint.ccp(259.32812f,320.36328f),
		CGPoint.ccp(262.34375f,340.29688f),
		CGPoint.ccp(241.39062f,339.3125f),
		CGPoint.ccp(242.39062f,360.28906f),
		CGPoint.ccp(220.40625f,353.3164f),
		CGPoint.ccp(216.42188f,374.26953f),
		CGPoint.ccp(196.42188f,363.26562f),
		CGPoint.ccp(189.4375f,383.23438f),
		CGPoint.ccp(173.48438f,368.2578f),
		CGPoint.ccp(161.5f,428.17578f),
		CGPoint.ccp(135.54688f,357.28906f),
		CGPoint.ccp(99.59375f,364.28516f),
		CGPoint.ccp(110.578125f,289.40234f),
		CGPoint.ccp(60.65625f,329.32812f),
		CGPoint.ccp(53.671875f,305.36328f),
		CGPoint.ccp(12.71875f,311.375f),
		CGPoint.ccp(43.671875f,245.48047f),
		CGPoint.ccp(20.6875f,232.4961f),
		CGPoint.ccp(68.640625f,186.5586f),
		CGPoint.ccp(38.671875f,146.6211f),
		CGPoint.ccp(130.54688f,139.625f),
		CGPoint.ccp(116.578125f,47.773438f),
		CGPoint.ccp(209.40625f,48.76953f),
		CGPoint.ccp(191.46875f,138.6289f),
		CGPoint.ccp(282.3125f,149.60938f),
		CGPoint.ccp(253.34375f,187.54297f),
		CGPoint.ccp(298.29688f,232.4961f),
		CGPoint.ccp(278.29688f,245.48047f),
		CGPoint.ccp(309.26562f,310.35547f),
		CGPoint.ccp(268.34375f,306.35938f),
		CGPoint.ccp(261.35938f,330.32422f),
		CGPoint.ccp(211.42188f,292.3789f),
		CGPoint.ccp(223.42188f,364.28516f),
		CGPoint.ccp(186.46875f,357.28906f),
		CGPoint.ccp(162.5f,402.23047f),
		CGPoint.ccp(141.54688f,384.2539f),
		CGPoint.ccp(150.51562f,367.27344f),
		CGPoint.ccp(122.5625f,318.35938f),
		CGPoint.ccp(55.65625f,318.35938f),
		CGPoint.ccp(37.6875f,337.3203f),
		CGPoint.ccp(17.71875f,314.35156f),
		CGPoint.ccp(33.671875f,294.39453f),
		CGPoint.ccp(44.671875f,296.375f),
		CGPoint.ccp(75.625f,239.46875f),
		CGPoint.ccp(44.671875f,180.57031f),
		CGPoint.ccp(35.6875f,183.54688f),
		CGPoint.ccp(17.71875f,159.58203f),
		CGPoint.ccp(34.703125f,137.63281f),
		CGPoint.ccp(57.640625f,157.60156f),
		CGPoint.ccp(119.5625f,157.60156f),
		CGPoint.ccp(152.5f,107.66797f),
		CGPoint.ccp(143.53125f,87.69922f),
		CGPoint.ccp(161.5f,67.74219f),
		CGPoint.ccp(182.45312f,85.71875f),
		CGPoint.ccp(175.46875f,106.671875f),
		CGPoint.ccp(203.45312f,153.60547f),
		CGPoint.ccp(267.34375f,156.60547f),
		CGPoint.ccp(288.29688f,137.63281f),
		CGPoint.ccp(307.28125f,158.59766f),
		CGPoint.ccp(289.29688f,183.54688f),
		CGPoint.ccp(281.3125f,179.57422f),
		CGPoint.ccp(250.35938f,239.46875f),
		CGPoint.ccp(280.32812f,296.375f),
		CGPoint.ccp(291.3125f,292.3789f),
		CGPoint.ccp(308.26562f,316.34375f),
		CGPoint.ccp(289.29688f,335.33984f),
		CGPoint.ccp(269.32812f,319.34375f),
		CGPoint.ccp(203.45312f,321.35938f),
		CGPoint.ccp(175.46875f,366.27734f),
		CGPoint.ccp(183.45312f,384.2539f),
		CGPoint.ccp(159.34375f,342.32422f),
		CGPoint.ccp(151.35938f,347.3164f),
		CGPoint.ccp(20.5625f,349.29688f),
		CGPoint.ccp(57.5f,278.4336f),
		CGPoint.ccp(91.4375f,213.53516f),
		CGPoint.ccp(125.40625f,148.625f),
		CGPoint.ccp(159.34375f,84.71094f),
		CGPoint.ccp(267.17188f,288.41797f),
		CGPoint.ccp(302.14062f,346.3203f),
		CGPoint.ccp(301.14062f,349.29688f),
		CGPoint.ccp(235.21875f,349.29688f),
		CGPoint.ccp(170.32812f,349.29688f),
		CGPoint.ccp(175.32812f,400.22656f),
		CGPoint.ccp(108.421875f,260.45312f),
		CGPoint.ccp(18.5625f,235.49219f),
		CGPoint.ccp(132.375f,170.60547f),
		CGPoint.ccp(144.375f,60.777344f),
		CGPoint.ccp(209.28125f,187.5586f),
		CGPoint.ccp(296.125f,212.52734f),
		CGPoint.ccp(300.125f,214.53906f),
		CGPoint.ccp(200.28125f,272.41797f),
		CGPoint.ccp(39.53125f,401.22266f),
		CGPoint.ccp(81.46875f,238.48438f),
		CGPoint.ccp(37.546875f,69.734375f),
		CGPoint.ccp(298.125f,236.5039f),
		CGPoint.ccp(296.14062f,242.48047f),
		CGPoint.ccp(160.32812f,362.3164f),
		CGPoint.ccp(106.4375f,390.2539f),
		CGPoint.ccp(33.53125f,348.3125f),
		CGPoint.ccp(12.578125f,260.45703f),
		CGPoint.ccp(161.35938f,75.72266f),
		CGPoint.ccp(310.10938f,261.45312f),
		CGPoint.ccp(291.14062f,346.3203f),
		CGPoint.ccp(216.25f,393.2539f),
		CGPoint.ccp(216.25f,393.2539f),
		CGPoint.ccp(161.35938f,400.22656f),
		CGPoint.ccp(134.375f,323.35156f),
		CGPoint.ccp(67.5f,368.3047f),
		CGPoint.ccp(90.4375f,289.41406f),
		CGPoint.ccp(8.5625f,288.41797f),
		CGPoint.ccp(72.46875f,240.46484f),
		CGPoint.ccp(9.5625f,189.57031f),
		CGPoint.ccp(89.453125f,186.5586f),
		CGPoint.ccp(68.5f,108.66406f),
		CGPoint.ccp(134.375f,155.6211f),
		CGPoint.ccp(160.32812f,79.74219f),
		CGPoint.ccp(188.3125f,155.6211f),
		CGPoint.ccp(256.21875f,108.66406f),
		CGPoint.ccp(232.25f,187.55469f),
		CGPoint.ccp(314.125f,189.57031f),
		CGPoint.ccp(249.23438f,238.48438f),
		CGPoint.ccp(316.10938f,287.42188f),
		CGPoint.ccp(232.25f,289.41406f),
		CGPoint.ccp(256.21875f,370.28516f),
		CGPoint.ccp(188.3125f,322.3672f),
		CGPoint.ccp(161.35938f,382.25f),
		CGPoint.ccp(116.40625f,284.42188f),
		CGPoint.ccp(9.5625f,266.4453f),
		CGPoint.ccp(86.46875f,199.55469f),
		CGPoint.ccp(67.5f,97.69531f),
		CGPoint.ccp(160.32812f,147.6289f),
		CGPoint.ccp(253.20312f,100.69531f),
		CGPoint.ccp(232.25f,199.55469f),
		CGPoint.ccp(313.125f,265.44922f),
		CGPoint.ccp(206.28125f,285.41797f),
		CGPoint.ccp(155.375f,378.27734f),
		CGPoint.ccp(115.40625f,354.32422f),
		CGPoint.ccp(70.484375f,349.29688f),
		CGPoint.ccp(51.515625f,306.3711f),
		CGPoint.ccp(14.5625f,274.4375f),
		CGPoint.ccp(26.546875f,228.5f),
		CGPoint.ccp(16.546875f,181.57812f),
		CGPoint.ccp(52.5f,151.60156f),
		CGPoint.ccp(70.484375f,109.69531f),
		CGPoint.ccp(114.421875f,105.6875f),
		CGPoint.ccp(155.375f,79.74219f),
		CGPoint.ccp(197.28125f,102.6875f),
		CGPoint.ccp(244.23438f,108.66406f),
		CGPoint.ccp(265.1875f,153.61719f),
		CGPoint.ccp(265.1875f,153.61719f),
		CGPoint.ccp(298.125f,181.57812f),
		CGPoint.ccp(291.14062f,228.5f),
		CGPoint.ccp(301.14062f,273.41797f),
		CGPoint.ccp(267.17188f,306.3711f),
		CGPoint.ccp(248.20312f,351.3125f),
		CGPoint.ccp(199.29688f,351.3125f),
		CGPoint.ccp(235.21875f,366.28906f),
		CGPoint.ccp(85.4375f,367.28516f),
		CGPoint.ccp(11.578125f,238.48438f),
		CGPoint.ccp(83.453125f,109.69531f),
		CGPoint.ccp(237.25f,109.69531f),
		CGPoint.ccp(310.10938f,236.5039f),
		CGPoint.ccp(310.10938f,236.5039f),
		CGPoint.ccp(42f,411f),
		CGPoint.ccp(38f,284f),
		CGPoint.ccp(98f,240f),
		CGPoint.ccp(38f,199f),
		CGPoint.ccp(42f,69f),
		CGPoint.ccp(125f,67f),
		CGPoint.ccp(159f,137f),
		CGPoint.ccp(197f,69f),
		CGPoint.ccp(276f,67f),
		CGPoint.ccp(279f,198f),
		CGPoint.ccp(221f,239f),
		CGPoint.ccp(280f,280f),
		CGPoint.ccp(276f,412f),
		CGPoint.ccp(194f,410f),
		CGPoint.ccp(159f,347f),
		CGPoint.ccp(124f,410f),
		CGPoint.ccp(160f,395f),
		CGPoint.ccp(14f,239f),
		CGPoint.ccp(159f,85f),
		CGPoint.ccp(308f,239f),
		CGPoint.ccp(159f,392f),
		CGPoint.ccp(118f,348f),
		CGPoint.ccp(52f,346f),
		CGPoint.ccp(54f,284f),
		CGPoint.ccp(10f,238f),
		CGPoint.ccp(55f,193f),
		CGPoint.ccp(56f,134f),
		CGPoint.ccp(116f,132f),
		CGPoint.ccp(159f,90f),
		CGPoint.ccp(205f,133f),
		CGPoint.ccp(267f,133f),
		CGPoint.ccp(266f,195f),
		CGPoint.ccp(310f,239f),
		CGPoint.ccp(267f,285f),
		CGPoint.ccp(267f,344f),
		CGPoint.ccp(205f,345f),
		CGPoint.ccp(52f,411f),
		CGPoint.ccp(57f,300f),
		CGPoint.ccp(69f,295f),
		CGPoint.ccp(55f,290f),
		CGPoint.ccp(52f,175f),
		CGPoint.ccp(68f,170f),
		CGPoint.ccp(53f,165f),
		CGPoint.ccp(56f,73f),
		CGPoint.ccp(144f,75f),
		CGPoint.ccp(142f,165f),
		CGPoint.ccp(127f,170f),
		CGPoint.ccp(145f,176f),
		CGPoint.ccp(138f,210f),
		CGPoint.ccp(176f,206f),
		CGPoint.ccp(172f,175f),
		CGPoint.ccp(190f,170f),
		CGPoint.ccp(174f,165f),
		CGPoint.ccp(178f,73f),
		CGPoint.ccp(264f,71f),
		CGPoint.ccp(260f,165f),
		CGPoint.ccp(247f,170f),
		CGPoint.ccp(263f,176f),
		CGPoint.ccp(260f,290f),
		CGPoint.ccp(249f,295f),
		CGPoint.ccp(262f,300f),
		CGPoint.ccp(260f,413f),
		CGPoint.ccp(172f,412f),
		CGPoint.ccp(175f,300f),
		CGPoint.ccp(189f,295f),
		CGPoint.ccp(174f,287f),
		CGPoint.ccp(178f,260f),
		CGPoint.ccp(144f,258f),
		CGPoint.ccp(140f,290f),
		CGPoint.ccp(129f,294f),
		CGPoint.ccp(142f,300f),
		CGPoint.ccp(140f,412f),
		CGPoint.ccp(105f,375f),
		CGPoint.ccp(26f,295f),
		CGPoint.ccp(25f,183f),
		CGPoint.ccp(104f,102f),
		CGPoint.ccp(217f,102f),
		CGPoint.ccp(297f,182f),
		CGPoint.ccp(296f,296f),
		CGPoint.ccp(218f,375f),
		CGPoint.ccp(161.35938f,399.2422f),
		CGPoint.ccp(117.421875f,382.25f),
		CGPoint.ccp(83.453125f,395.23438f),
		CGPoint.ccp(50.515625f,362.3164f),
		CGPoint.ccp(20.5625f,326.36328f),
		CGPoint.ccp(40.515625f,269.4453f),
		CGPoint.ccp(24.5625f,225.5f),
		CGPoint.ccp(33.53125f,137.64453f),
		CGPoint.ccp(75.484375f,99.71094f),
		CGPoint.ccp(128.39062f,92.703125f),
		CGPoint.ccp(158.34375f,81.734375f),
		CGPoint.ccp(185.29688f,91.70703f),
		CGPoint.ccp(219.26562f,97.69531f),
		CGPoint.ccp(236.25f,99.71094f),
		CGPoint.ccp(284.15625f,142.63672f),
		CGPoint.ccp(287.17188f,191.55078f),
		CGPoint.ccp(293.15625f,224.5039f),
		CGPoint.ccp(280.1875f,270.4414f),
		CGPoint.ccp(299.15625f,328.34375f),
		CGPoint.ccp(274.1875f,356.3047f),
		CGPoint.ccp(240.21875f,399.2422f),
		CGPoint.ccp(203.28125f,384.26562f),
		CGPoint.ccp(244f,443f),
		CGPoint.ccp(29f,247f),
		CGPoint.ccp(100f,229f),
		CGPoint.ccp(27f,177f),
		CGPoint.ccp(109f,172f),
		CGPoint.ccp(102f,33f),
		CGPoint.ccp(296f,204f),
		CGPoint.ccp(213f,215f),
		CGPoint.ccp(295f,274f),
		CGPoint.ccp(219f,292f),
		CGPoint.ccp(316.10938f,312.3828f),
		CGPoint.ccp(240.21875f,346.3203f),
		CGPoint.ccp(168.34375f,404.22266f),
		CGPoint.ccp(181.32812f,343.3203f),
		CGPoint.ccp(105.4375f,333.33594f),
		CGPoint.ccp(51.515625f,303.39453f),
		CGPoint.ccp(26.546875f,239.48047f),
		CGPoint.ccp(51.515625f,176.58594f),
		CGPoint.ccp(107.421875f,115.671875f),
		CGPoint.ccp(180.32812f,113.69141f),
		CGPoint.ccp(139.375f,179.58594f),
		CGPoint.ccp(120.40625f,231.51172f),
		CGPoint.ccp(125.40625f,251.46875f),
		CGPoint.ccp(137.39062f,264.45312f),
		CGPoint.ccp(181.32812f,278.4336f),
		CGPoint.ccp(169.34375f,221.52734f),
		CGPoint.ccp(242.20312f,264.45312f),
		CGPoint.ccp(39.53125f,377.2578f),
		CGPoint.ccp(177.3125f,238.48438f),
		CGPoint.ccp(40.515625f,97.69531f),
		CGPoint.ccp(160.32812f,95.71484f),
		CGPoint.ccp(302.14062f,237.48828f),
		CGPoint.ccp(162.35938f,381.2539f),
		CGPoint.ccp(23.910156f,409.1875f),
		CGPoint.ccp(80.78516f,237.45312f),
		CGPoint.ccp(20.921875f,68.71875f),
		CGPoint.ccp(132.71875f,63.71875f),
		CGPoint.ccp(160.66797f,124.625f),
		CGPoint.ccp(186.625f,68.71875f),
		CGPoint.ccp(304.45703f,64.703125f),
		CGPoint.ccp(238.5586f,243.45312f),
		CGPoint.ccp(302.48438f,399.1875f),
		CGPoint.ccp(185.60938f,408.1875f),
		CGPoint.ccp(159.65234f,354.26562f),
		CGPoint.ccp(132.71875f,408.1875f),
		CGPoint.ccp(72.796875f,421.17188f),
		CGPoint.ccp(15.902344f,373.23438f),
		CGPoint.ccp(73.8125f,241.4375f),
		CGPoint.ccp(18.890625f,102.640625f),
		CGPoint.ccp(70.82422f,46.71875f),
		CGPoint.ccp(160.66797f,114.625f),
		CGPoint.ccp(248.53906f,46.71875f),
		CGPoint.ccp(302.48438f,98.640625f),
		CGPoint.ccp(249.53516f,236.4375f),
		CGPoint.ccp(304.45703f,364.26562f),
		CGPoint.ccp(252.52344f,422.17188f),
		CGPoint.ccp(157.67969f,361.25f),
		CGPoint.ccp(84.78906f,345.29688f),
		CGPoint.ccp(67.83594f,342.28125f),
		CGPoint.ccp(22.894531f,269.40625f),
		CGPoint.ccp(34.88672f,239.4375f),
		CGPoint.ccp(23.910156f,208.48438f),
		CGPoint.ccp(63.83203f,137.60938f),
		CGPoint.ccp(100.78516f,136.57812f),
		CGPoint.ccp(71.83984f,43.75f),
		CGPoint.ccp(245.55078f,40.734375f),
		CGPoint.ccp(224.59375f,132.60938f),
		CGPoint.ccp(252.52344f,135.57812f),
		CGPoint.ccp(296.46875f,206.5f),
		CGPoint.ccp(280.47266f,235.4375f),
		CGPoint.ccp(299.45703f,263.42188f),
		CGPoint.ccp(253.53906f,338.3125f),
		CGPoint.ccp(239.57422f,340.29688f),
		CGPoint.ccp(160.66797f,432.17188f),
		CGPoint.ccp(24.867188f,389.21875f),
		CGPoint.ccp(48.851562f,304.32812f),
		CGPoint.ccp(28.871094f,305.32812f),
		CGPoint.ccp(47.835938f,241.4375f),
		CGPoint.ccp(27.894531f,241.4375f),
		CGPoint.ccp(130.70703f,60.703125f),
		CGPoint.ccp(164.67188f,77.6875f),
		CGPoint.ccp(201.60547f,58.71875f),
		CGPoint.ccp(299.45703f,234.4375f),
		CGPoint.ccp(274.4961f,240.4375f),
		CGPoint.ccp(300.45312f,300.35938f),
		CGPoint.ccp(273.48047f,306.35938f),
		CGPoint.ccp(300.45312f,387.20312f),
		CGPoint.ccp(199.63281f,389.21875f),
		CGPoint.ccp(164.67188f,292.34375f),
		CGPoint.ccp(127.71875f,392.20312f),
		CGPoint.ccp(166.6836f,417.17188f),
		CGPoint.ccp(84.78906f,351.28125f),
		CGPoint.ccp(110.765625f,313.34375f),
		CGPoint.ccp(16.917969f,238.45312f),
		CGPoint.ccp(112.73828f,172.53125f),
		CGPoint.ccp(84.78906f,128.59375f),
		CGPoint.ccp(166.6836f,60.703125f),
		CGPoint.ccp(255.51172f,126.609375f),
		CGPoint.ccp(227.58203f,170.54688f),
		CGPoint.ccp(311.44922f,235.4375f),
		CGPoint.ccp(226.5664f,305.32812f),
		CGPoint.ccp(255.51172f,348.26562f),
		CGPoint.ccp(39.847656f,374.21875f),
		CGPoint.ccp(37.875f,304.32812f),
		CGPoint.ccp(69.80859f,289.375f),
		CGPoint.ccp(13.890625f,259.40625f),
		CGPoint.ccp(13.890625f,213.48438f),
		CGPoint.ccp(70.82422f,187.53125f),
		CGPoint.ccp(38.890625f,172.53125f),
		CGPoint.ccp(41.878906f,100.65625f),
		CGPoint.ccp(155.64844f,150.57812f),
		CGPoint.ccp(275.51172f,98.640625f),
		CGPoint.ccp(276.52734f,166.54688f),
		CGPoint.ccp(241.54688f,181.54688f),
		CGPoint.ccp(308.46094f,216.46875f),
		CGPoint.ccp(311.44922f,251.4375f),
		CGPoint.ccp(243.57812f,288.375f),
		CGPoint.ccp(275.51172f,302.34375f),
		CGPoint.ccp(274.4961f,373.23438f),
		CGPoint.ccp(155.64844f,324.29688f),
		CGPoint.ccp(193.61719f,430.14062f),
		CGPoint.ccp(193.61719f,408.1875f),
		CGPoint.ccp(171.64453f,423.15625f),
		CGPoint.ccp(188.65625f,354.26562f),
		CGPoint.ccp(176.66406f,316.3125f),
		CGPoint.ccp(91.78125f,287.39062f),
		CGPoint.ccp(33.871094f,188.53125f),
		CGPoint.ccp(24.867188f,149.59375f),
		CGPoint.ccp(47.835938f,108.640625f),
		CGPoint.ccp(104.73047f,98.640625f),
		CGPoint.ccp(134.6914f,82.6875f),
		CGPoint.ccp(161.6836f,89.671875f),
		CGPoint.ccp(148.71484f,117.609375f),
		CGPoint.ccp(192.64062f,151.57812f),
		CGPoint.ccp(228.57812f,81.6875f),
		CGPoint.ccp(256.52734f,91.65625f),
		CGPoint.ccp(246.54688f,145.57812f),
		CGPoint.ccp(262.54297f,232.45312f),
		CGPoint.ccp(273.48047f,274.375f),
		CGPoint.ccp(290.4922f,314.32812f),
		CGPoint.ccp(276.52734f,354.26562f),
		CGPoint.ccp(235.57031f,373.23438f),
		CGPoint.ccp(65.80469f,407.20312f),
		CGPoint.ccp(63.83203f,379.21875f),
		CGPoint.ccp(47.835938f,414.1875f),
		CGPoint.ccp(49.828125f,385.21875f),
		CGPoint.ccp(35.902344f,416.17188f),
		CGPoint.ccp(38.890625f,390.21875f),
		CGPoint.ccp(38.890625f,391.20312f),
		CGPoint.ccp(29.867188f,395.21875f),
		CGPoint.ccp(29.867188f,395.21875f),
		CGPoint.ccp(33.871094f,369.26562f),
		CGPoint.ccp(26.878906f,365.25f),
		CGPoint.ccp(32.85547f,349.26562f),
		CGPoint.ccp(17.875f,351.28125f),
		CGPoint.ccp(40.86328f,321.3125f),
		CGPoint.ccp(26.878906f,326.3125f),
		CGPoint.ccp(41.878906f,305.32812f),
		CGPoint.ccp(29.867188f,299.32812f),
		CGPoint.ccp(40.86328f,283.375f),
		CGPoint.ccp(31.898438f,280.35938f),
		CGPoint.ccp(52.85547f,259.40625f),
		CGPoint.ccp(65.80469f,201.5f),
		CGPoint.ccp(97.796875f,163.5625f),
		CGPoint.ccp(67.83594f,129.59375f),
		CGPoint.ccp(23.910156f,108.640625f),
		CGPoint.ccp(41.878906f,88.671875f),
		CGPoint.ccp(143.71484f,110.625f),
		CGPoint.ccp(172.66016f,105.65625f),
		CGPoint.ccp(255.51172f,159.5625f),
		CGPoint.ccp(268.51953f,174.5625f),
		CGPoint.ccp(283.5f,162.57812f),
		CGPoint.ccp(276.52734f,212.5f),
		CGPoint.ccp(235.57031f,210.46875f),
		CGPoint.ccp(297.46484f,318.3125f),
		CGPoint.ccp(302.48438f,401.20312f),
		CGPoint.ccp(284.47656f,379.21875f),
		CGPoint.ccp(278.5f,413.1875f),
		CGPoint.ccp(265.4922f,374.21875f),
		CGPoint.ccp(253.53906f,397.20312f),
		CGPoint.ccp(248.53906f,358.26562f),
		CGPoint.ccp(237.54297f,377.23438f),
		CGPoint.ccp(232.58203f,343.26562f),
		CGPoint.ccp(225.55078f,354.26562f),
		CGPoint.ccp(224.59375f,323.3125f),
		CGPoint.ccp(214.57422f,330.29688f),
		CGPoint.ccp(209.61328f,287.39062f),
		CGPoint.ccp(203.63672f,290.35938f),
		CGPoint.ccp(170.6289f,252.42188f),
		CGPoint.ccp(72.796875f,423.15625f),
		CGPoint.ccp(66.82031f,389.21875f),
		CGPoint.ccp(12.914062f,357.28125f),
		CGPoint.ccp(12.914062f,357.28125f),
		CGPoint.ccp(40.86328f,313.34375f),
		CGPoint.ccp(50.82422f,228.45312f),
		CGPoint.ccp(75.82422f,179.51562f),
		CGPoint.ccp(70.82422f,111.609375f),
		CGPoint.ccp(50.82422f,101.65625f),
		CGPoint.ccp(66.82031f,74.703125f),
		CGPoint.ccp(123.71484f,108.640625f),
		CGPoint.ccp(131.70312f,94.671875f),
		CGPoint.ccp(108.734375f,72.6875f),
		CGPoint.ccp(263.51953f,67.6875f),
		CGPoint.ccp(297.46484f,87.6875f),
		CGPoint.ccp(311.44922f,137.60938f),
		CGPoint.ccp(292.46484f,165.54688f),
		CGPoint.ccp(280.47266f,115.625f),
		CGPoint.ccp(277.48438f,215.46875f),
		CGPoint.ccp(220.58984f,278.375f),
		CGPoint.ccp(151.70312f,325.32812f),
		CGPoint.ccp(132.71875f,367.23438f),
		CGPoint.ccp(46f,403f),
		CGPoint.ccp(47f,89f),
		CGPoint.ccp(88f,139f),
		CGPoint.ccp(131f,88f),
		CGPoint.ccp(160f,166f),
		CGPoint.ccp(184f,87f),
		CGPoint.ccp(226f,139f),
		CGPoint.ccp(266f,88f),
		CGPoint.ccp(267f,403f),
		CGPoint.ccp(183f,404f),
		CGPoint.ccp(183f,307f),
		CGPoint.ccp(133f,306f),
		CGPoint.ccp(133f,403f),
		CGPoint.ccp(263.51953f,426.17188f),
		CGPoint.ccp(227.58203f,399.1875f),
		CGPoint.ccp(189.61328f,305.32812f),
		CGPoint.ccp(148.71484f,289.375f),
		CGPoint.ccp(55.84375f,307.34375f),
		CGPoint.ccp(31.898438f,237.45312f),
		CGPoint.ccp(32.85547f,169.5625f),
		CGPoint.ccp(20.921875f,139.59375f),
		CGPoint.ccp(50.82422f,166.54688f),
		CGPoint.ccp(50.82422f,166.54688f),
		CGPoint.ccp(30.882812f,124.625f),
		CGPoint.ccp(30.882812f,65.703125f),
		CGPoint.ccp(76.80078f,65.703125f),
		CGPoint.ccp(71.83984f,98.640625f),
		CGPoint.ccp(134.6914f,170.54688f),
		CGPoint.ccp(190.6289f,153.5625f),
		CGPoint.ccp(217.60156f,71.6875f),
		CGPoint.ccp(261.52734f,81.6875f),
		CGPoint.ccp(247.5625f,102.640625f),
		CGPoint.ccp(246.54688f,194.51562f),
		CGPoint.ccp(282.48438f,344.29688f),
		CGPoint.ccp(307.4453f,354.26562f),
		CGPoint.ccp(314.4375f,396.20312f),
		CGPoint.ccp(286.48828f,405.17188f),
		CGPoint.ccp(28.871094f,417.17188f),
		CGPoint.ccp(160.66797f,316.3125f),
		CGPoint.ccp(300.45312f,412.17188f),
		CGPoint.ccp(289.47656f,262.42188f),
		CGPoint.ccp(258.5586f,248.42188f),
		CGPoint.ccp(280.47266f,209.48438f),
		CGPoint.ccp(254.55469f,65.703125f),
		CGPoint.ccp(204.59375f,66.6875f),
		CGPoint.ccp(169.67188f,141.57812f),
		CGPoint.ccp(161.6836f,129.59375f),
		CGPoint.ccp(150.6875f,140.57812f),
		CGPoint.ccp(124.73047f,74.703125f),
		CGPoint.ccp(81.80078f,56.71875f),
		CGPoint.ccp(40.86328f,195.51562f),
		CGPoint.ccp(66.82031f,242.42188f),
		CGPoint.ccp(39.847656f,258.42188f),
		CGPoint.ccp(21.878906f,336.28125f),
		CGPoint.ccp(13.890625f,363.26562f),
		CGPoint.ccp(79.78906f,421.17188f),
		CGPoint.ccp(100.78516f,400.17188f),
		CGPoint.ccp(95.765625f,354.26562f),
		CGPoint.ccp(106.76172f,326.3125f),
		CGPoint.ccp(79.78906f,298.34375f),
		CGPoint.ccp(52.85547f,318.3125f),
		CGPoint.ccp(18.890625f,305.32812f),
		CGPoint.ccp(23.910156f,269.40625f),
		CGPoint.ccp(50.82422f,248.42188f),
		CGPoint.ccp(93.79297f,243.45312f),
		CGPoint.ccp(78.8125f,175.54688f),
		CGPoint.ccp(87.77734f,161.54688f),
		CGPoint.ccp(71.83984f,140.57812f),
		CGPoint.ccp(66.82031f,85.65625f),
		CGPoint.ccp(54.828125f,90.65625f),
		CGPoint.ccp(33.871094f,76.6875f),
		CGPoint.ccp(38.890625f,51.71875f),
		CGPoint.ccp(74.828125f,27.75f),
		CGPoint.ccp(94.76953f,37.75f),
		CGPoint.ccp(142.69922f,122.609375f),
		CGPoint.ccp(135.70703f,36.765625f),
		CGPoint.ccp(135.70703f,36.765625f),
		CGPoint.ccp(152.71875f,16.765625f),
		CGPoint.ccp(189.61328f,25.765625f),
		CGPoint.ccp(189.61328f,64.703125f),
		CGPoint.ccp(211.625f,110.625f),
		CGPoint.ccp(212.60156f,150.57812f),
		CGPoint.ccp(227.58203f,177.53125f),
		CGPoint.ccp(231.5664f,220.46875f),
		CGPoint.ccp(267.5039f,217.45312f),
		CGPoint.ccp(292.46484f,227.45312f),
		CGPoint.ccp(313.46094f,263.42188f),
		CGPoint.ccp(285.47266f,288.375f),
		CGPoint.ccp(247.5625f,276.39062f),
		CGPoint.ccp(224.59375f,310.32812f),
		CGPoint.ccp(236.58594f,341.28125f),
		CGPoint.ccp(237.54297f,383.23438f),
		CGPoint.ccp(261.52734f,410.17188f),
		CGPoint.ccp(262.54297f,429.15625f),
		CGPoint.ccp(214.57422f,428.15625f),
		CGPoint.ccp(131.70312f,433.15625f),
		CGPoint.ccp(16f,367f),
		CGPoint.ccp(9f,320f),
		CGPoint.ccp(30f,285f),
		CGPoint.ccp(27f,279f),
		CGPoint.ccp(34f,277f),
		CGPoint.ccp(29f,270f),
		CGPoint.ccp(33f,270f),
		CGPoint.ccp(30f,263f),
		CGPoint.ccp(36f,261f),
		CGPoint.ccp(32f,256f),
		CGPoint.ccp(38f,255f),
		CGPoint.ccp(32f,246f),
		CGPoint.ccp(61f,241f),
		CGPoint.ccp(63f,232f),
		CGPoint.ccp(57f,223f),
		CGPoint.ccp(64f,221f),
		CGPoint.ccp(61f,215f),
		CGPoint.ccp(68f,214f),
		CGPoint.ccp(63f,205f),
		CGPoint.ccp(69f,204f),
		CGPoint.ccp(65f,197f),
		CGPoint.ccp(76f,200f),
		CGPoint.ccp(74f,191f),
		CGPoint.ccp(81f,167f),
		CGPoint.ccp(74f,134f),
		CGPoint.ccp(77f,127f),
		CGPoint.ccp(71f,123f),
		CGPoint.ccp(55f,112f),
		CGPoint.ccp(46f,113f),
		CGPoint.ccp(35f,90f),
		CGPoint.ccp(69f,72f),
		CGPoint.ccp(119f,105f),
		CGPoint.ccp(155f,145f),
		CGPoint.ccp(158f,129f),
		CGPoint.ccp(140f,115f),
		CGPoint.ccp(133f,100f),
		CGPoint.ccp(154f,89f),
		CGPoint.ccp(204f,110f),
		CGPoint.ccp(203f,133f),
		CGPoint.ccp(208f,151f),
		CGPoint.ccp(231f,147f),
		CGPoint.ccp(239f,132f),
		CGPoint.ccp(238f,117f),
		CGPoint.ccp(231f,106f),
		CGPoint.ccp(224f,78f),
		CGPoint.ccp(254f,70f),
		CGPoint.ccp(282f,121f),
		CGPoint.ccp(272f,155f),
		CGPoint.ccp(268f,197f),
		CGPoint.ccp(271f,249f),
		CGPoint.ccp(307f,315f),
		CGPoint.ccp(307f,339f),
		CGPoint.ccp(293f,360f),
		CGPoint.ccp(285f,319f),
		CGPoint.ccp(280f,315f),
		CGPoint.ccp(280f,309f),
		CGPoint.ccp(272f,308f),
		CGPoint.ccp(265f,296f),
		CGPoint.ccp(246f,289f),
		CGPoint.ccp(193f,291f),
		CGPoint.ccp(180f,290f),
		CGPoint.ccp(153f,275f),
		CGPoint.ccp(138f,266f),
		CGPoint.ccp(150f,285f),
		CGPoint.ccp(143f,287f),
		CGPoint.ccp(151f,292f),
		CGPoint.ccp(144f,296f),
		CGPoint.ccp(150f,302f),
		CGPoint.ccp(144f,303f),
		CGPoint.ccp(150f,310f),
		CGPoint.ccp(142f,312f),
		CGPoint.ccp(148f,320f),
		CGPoint.ccp(135f,319f),
		CGPoint.ccp(146f,344f),
		CGPoint.ccp(142f,361f),
		CGPoint.ccp(146f,382f),
		CGPoint.ccp(138f,403f),
		CGPoint.ccp(124f,400f),
		CGPoint.ccp(103f,367f),
		CGPoint.ccp(79f,365f),
		CGPoint.ccp(56f,353f),
		CGPoint.ccp(235.21875f,460.14453f),
		CGPoint.ccp(204.26562f,445.1797f),
		CGPoint.ccp(206.28125f,407.23438f),
		CGPoint.ccp(178.3125f,421.21484f),
		CGPoint.ccp(148.39062f,406.23828f),
		CGPoint.ccp(130.40625f,382.25f),
		CGPoint.ccp(119.421875f,412.22656f),
		CGPoint.ccp(91.4375f,421.21484f),
		CGPoint.ccp(69.484375f,410.21094f),
		CGPoint.ccp(48.53125f,386.2461f),
		CGPoint.ccp(45.515625f,358.28516f),
		CGPoint.ccp(63.5f,332.33984f),
		CGPoint.ccp(90.4375f,333.33594f),
		CGPoint.ccp(109.421875f,341.32812f),
		CGPoint.ccp(117.421875f,307.39062f),
		CGPoint.ccp(128.39062f,287.42188f),
		CGPoint.ccp(118.421875f,269.4453f),
		CGPoint.ccp(140.375f,248.46875f),
		CGPoint.ccp(91.4375f,215.51562f),
		CGPoint.ccp(69.484375f,182.5625f),
		CGPoint.ccp(80.484375f,158.60938f),
		CGPoint.ccp(65.484375f,136.625f),
		CGPoint.ccp(59.484375f,114.67578f),
		CGPoint.ccp(42.546875f,133.64844f),
		CGPoint.ccp(19.5625f,95.71484f),
		CGPoint.ccp(44.53125f,65.73828f),
		CGPoint.ccp(65.484375f,76.74219f),
		CGPoint.ccp(100.4375f,56.773438f),
		CGPoint.ccp(70.484375f,16.824219f),
		CGPoint.ccp(166.32812f,16.824219f),
		CGPoint.ccp(153.34375f,38.796875f),
		CGPoint.ccp(168.34375f,56.773438f),
		CGPoint.ccp(175.32812f,53.773438f),
		CGPoint.ccp(179.29688f,32.785156f),
		CGPoint.ccp(257.20312f,34.80078f),
		CGPoint.ccp(226.25f,51.757812f),
		CGPoint.ccp(238.23438f,68.73828f),
		CGPoint.ccp(212.28125f,112.69531f),
		CGPoint.ccp(215.26562f,126.65234f),
		CGPoint.ccp(210.26562f,157.61328f),
		CGPoint.ccp(245.21875f,156.61719f),
		CGPoint.ccp(284.15625f,190.5664f),
		CGPoint.ccp(219.26562f,186.5586f),
		CGPoint.ccp(213.28125f,210.52344f),
		CGPoint.ccp(211.28125f,234.48828f),
		CGPoint.ccp(240.21875f,242.48047f),
		CGPoint.ccp(259.1875f,260.45703f),
		CGPoint.ccp(271.17188f,298.40234f),
		CGPoint.ccp(284.15625f,320.375f),
		CGPoint.ccp(293.15625f,359.3164f),
		CGPoint.ccp(280.1875f,392.23438f),
		CGPoint.ccp(257.20312f,399.2422f),
		CGPoint.ccp(268.20312f,418.20312f),
		CGPoint.ccp(267.17188f,446.16406f),
		CGPoint.ccp(261.1875f,441.17188f),
		CGPoint.ccp(241.23438f,442.16797f),
		CGPoint.ccp(232.25f,432.1875f),
		CGPoint.ccp(194.29688f,420.21875f),
		CGPoint.ccp(182.3125f,443.16406f),
		CGPoint.ccp(154.34375f,434.17578f),
		CGPoint.ccp(140.375f,410.21094f),
		CGPoint.ccp(152.35938f,386.2461f),
		CGPoint.ccp(88.453125f,342.33984f),
		CGPoint.ccp(33.53125f,213.53516f),
		CGPoint.ccp(35.5625f,210.53125f),
		CGPoint.ccp(39.53125f,196.54297f),
		CGPoint.ccp(23.5625f,141.63281f),
		CGPoint.ccp(59.484375f,95.71484f),
		CGPoint.ccp(93.453125f,79.74219f),
		CGPoint.ccp(103.421875f,35.796875f),
		CGPoint.ccp(130.40625f,28.8125f),
		CGPoint.ccp(130.40625f,35.796875f),
		CGPoint.ccp(142.39062f,29.808594f),
		CGPoint.ccp(140.375f,36.78125f),
		CGPoint.ccp(150.375f,33.804688f),
		CGPoint.ccp(153.34375f,39.79297f),
		CGPoint.ccp(159.34375f,34.80078f),
		CGPoint.ccp(168.34375f,51.757812f),
		CGPoint.ccp(159.34375f,68.73828f),
		CGPoint.ccp(164.34375f,77.72656f),
		CGPoint.ccp(177.3125f,74.72656f),
		CGPoint.ccp(179.29688f,49.777344f),
		CGPoint.ccp(215.26562f,29.808594f),
		CGPoint.ccp(214.26562f,36.78125f),
		CGPoint.ccp(225.26562f,31.800781f),
		CGPoint.ccp(227.25f,37.80078f),
		CGPoint.ccp(237.25f,32.785156f),
		CGPoint.ccp(237.25f,41.773438f),
		CGPoint.ccp(246.21875f,34.80078f),
		CGPoint.ccp(254.1875f,49.777344f),
		CGPoint.ccp(241.21875f,67.75391f),
		CGPoint.ccp(249.23438f,86.72656f),
		CGPoint.ccp(246.21875f,117.66406f),
		CGPoint.ccp(260.1875f,140.63281f),
		CGPoint.ccp(268.20312f,125.65625f),
		CGPoint.ccp(275.1875f,130.64844f),
		CGPoint.ccp(278.15625f,119.66797f),
		CGPoint.ccp(300.14062f,155.6211f),
		CGPoint.ccp(302.14062f,188.57422f),
		CGPoint.ccp(243.23438f,234.48828f),
		CGPoint.ccp(244.23438f,273.41797f),
		CGPoint.ccp(248.20312f,305.375f),
		CGPoint.ccp(269.1875f,327.35938f),
		CGPoint.ccp(251.21875f,343.3203f),
		CGPoint.ccp(278.15625f,355.3086f),
		CGPoint.ccp(281.17188f,365.29297f),
		CGPoint.ccp(258.20312f,383.26953f),
		CGPoint.ccp(264.1875f,400.22656f),
		CGPoint.ccp(259.1875f,418.20312f),	};
	/**
	 * Vertices of this outline in screen pixels, in drawing order. Consecutive entries form edges,
	 * and the last entry joins the first.
	 */
	private ArrayList<CGPoint>	m_arrayPoint;
	/**
	 * Laid out as minX, maxX, minY and maxY of the points added so far. All four stay at zero
	 * until the first point is added.
	 */
	private	float[]		bound = new float[4];
	/**
	 * Display size in pixels, read by getScaledSize. isContainPoint uses the width to choose the
	 * end of its test segment, and getPath uses the height to flip y.
	 */
	private int camera_width ;
	private int camera_height ;
	/**
	 * Screen pixels per design unit on each axis. Only Engine(int) applies them; the points given
	 * to appendPoint and prependPoint are taken as already scaled.
	 */
	private float scaled_width ;
	private float scaled_height ;

	// Scale factors from the 320x480 design resolution to the actual screen
	private void getScaledSize()
	{
		// Reads the display of the director's activity window, so the director must already have
		// an activity when any Engine is built. Example: on a 480x800 display, scaled_width is
		// 480/320 = 1.5 and scaled_height is 800/480 ≈ 1.667.
		DisplayMetrics MetricsInfo = new DisplayMetrics() ;
		CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(MetricsInfo);
		camera_width = MetricsInfo.widthPixels ;
		camera_height = MetricsInfo.heightPixels ;
		// The casts keep the fraction; integer division would turn 480/320 into 1 and lose the
		// scale.
		scaled_width = (float)camera_width / (float)320 ;
		scaled_height = (float)camera_height / (float)480;
	}

	/**
	 * Empty outline for splitByLine to fill. It still reads the display, so getPath and
	 * isContainPoint have camera sizes on the pieces.
	 */
	public	Engine()
	{
		getScaledSize();
		m_arrayPoint = new ArrayList<CGPoint>();
	}

	/**
	 * Builds shape idx from the tables. An idx outside 0..39 throws ArrayIndexOutOfBoundsException
	 * at the pointInfo lookup.
	 */
	public	Engine(int idx)
	{
		getScaledSize();
		int start_ix = pointInfo[idx].index ;
		int num = pointInfo[idx].count ;
		m_arrayPoint = new ArrayList<CGPoint>();

		for(int i = 0 ; i <num ;i++)
		{
			CGPoint pt = pointData[start_ix+i];
			// Scales each axis on its own, so shapes stretch when the screen is not 2:3. Example
			// on 480x800: (65.65625, 407.22266) becomes about (98.48, 678.70).
			CGPoint scaledPos = CGPoint.ccp(pt.x * scaled_width,pt.y * scaled_height);
			appendPoint(scaledPos);
		}
	}
	/**
	 * Always stores the point at the end. The bounds are updated when it is the first point or
	 * when it differs from the previous last point. A repeated point is still stored, and skipping
	 * its bound update loses nothing because its coordinates were already included.
	 */
	private	void appendPoint(CGPoint pt)
	{
		int nSize = m_arrayPoint.size();
		m_arrayPoint.add(pt);

		if(nSize == 0)
		{
			// The first point seeds all four bounds. Without this, the zeros from initialization
			// would stretch the box to take in the origin.
			bound[0] = bound[1] = pt.x;
			bound[2] = bound[3] = pt.y;
		}
		else if(!CGPoint.equalToPoint(pt, m_arrayPoint.get(nSize-1)))
		{
			bound[0] = MIN(bound[0],pt.x);
			bound[1] = MAX(bound[1],pt.x);
			bound[2] = MIN(bound[2],pt.y);
			bound[3] = MAX(bound[3],pt.y);		}
	}

	/**
	 * Inserts at the front. On an empty list it behaves like appendPoint. Otherwise it compares
	 * the point with the current last element, not the first, and drops it entirely when they are
	 * equal. In splitByLine that last element is a vertex of the cut edge, and the point is a
	 * crossing position.
	 */
	private	void prependPoint(CGPoint pt)
	{
		int nSize = m_arrayPoint.size();

		if(nSize == 0)
		{
			m_arrayPoint.add(pt);

			bound[0] = bound[1] = pt.x;
			bound[2] = bound[3] = pt.y;
		}
		else if(!CGPoint.equalToPoint(pt, m_arrayPoint.get(nSize-1)))
		{
			m_arrayPoint.add(0,pt);
			bound[0] = MIN(bound[0],pt.x);
			bound[1] = MAX(bound[1],pt.x);
			bound[2] = MIN(bound[2],pt.y);
			bound[3] = MAX(bound[3],pt.y);
		}
	}

	/**
	 * If either value is NaN the comparison is false, so MIN returns its first value and MAX its second.
	 */
	private	float	MIN(float a,float b)
	{
		return a>b?b:a;
	}
	/**
	 * Same comparison as MIN: with equal values both branches give the same number.
	 */
	private	float	MAX(float a,float b)
	{
		return a>b?a:b;
	}
	// Counts crossings of a segment to the nearer bottom screen corner; odd means inside
	public	boolean	isContainPoint(CGPoint pt)
	{
		int intersect_count = 0;
		CGPoint pt1,pt2,ptOther = new CGPoint();

		// Chooses the bottom corner on the point's side of the screen. Example with camera_width
		// 480: pt.x 100 is below 240, so the segment ends at (0,0); pt.x 300 ends it at (480,0).
		// ptOther.y keeps the 0 it was constructed with.
		if(pt.x<camera_width/2.0f)
		{
			ptOther.x = 0 ;
		}
		else
		{
			ptOther.x = camera_width ;
		}

		// Only edges whose crossing lies within both this segment and the edge are counted,
		// because getIntersectPos checks the spans of both.
		GameConfig.LINE_ELEMENT test_line = new GameConfig.LINE_ELEMENT(pt,ptOther);


		int nArraySize = m_arrayPoint.size();
		for(int nIdx = 0; nIdx < nArraySize ; nIdx++)
		{
			pt1 = m_arrayPoint.get(nIdx);
			// Wrapping to index 0 adds the closing edge. Without it, one edge would be missing and
			// the parity could flip.
			if(nIdx == nArraySize-1)
				pt2 = m_arrayPoint.get(0);
			else
				pt2 = m_arrayPoint.get(nIdx+1);

			GameConfig.LINE_ELEMENT line = new GameConfig.LINE_ELEMENT(pt1,pt2);
			boolean check_need = true;

			// If the x ranges or y ranges of the two segments do not overlap, they cannot cross,
			// so the exact test is skipped. The comparisons are strict, so boxes that only touch
			// still get the exact test.
			if(getMaxXLine(line) < getMinXLine(test_line) || getMinXLine(line) > getMaxXLine(test_line)) check_need = false;
			if(getMaxYLine(line) < getMinYLine(test_line) || getMinYLine(line) > getMaxYLine(test_line)) check_need = false;

			if(check_need)
			{
				// getIntersectPos returns the zero point for "no crossing", so any other result
				// counts as one edge hit.
				if(!CGPoint.equalToPoint(getIntersectPos(test_line, line),CGPoint.zero()))
					intersect_count ++ ;
			}
		}

		// An odd count means inside. Example: a point inside a convex outline crosses one edge on
		// the way to the corner, so the count is 1 and the result is true. A point outside crosses
		// 0 or 2 edges, so the result is false.
		return (intersect_count%2)!=0;
	}

	/**
	 * Returns the first edge, in vertex order from index 0, that cut_line crosses, using the same
	 * scan as isContainPoint. It returns null when no edge is crossed or the outline is empty. The
	 * returned element wraps the list's own point objects as its endpoints.
	 */
	public	GameConfig.LINE_ELEMENT	getElement(GameConfig.LINE_ELEMENT cut_line)
	{
		CGPoint pt1,pt2;

		int nArraySize = m_arrayPoint.size();
		for(int nIdx = 0; nIdx < nArraySize ; nIdx++)
		{
			pt1 = m_arrayPoint.get(nIdx);
			if(nIdx == nArraySize-1)
				pt2 = m_arrayPoint.get(0);
			else
				pt2 = m_arrayPoint.get(nIdx+1);
			GameConfig.LINE_ELEMENT line = new GameConfig.LINE_ELEMENT(pt1,pt2);
			boolean check_need = true;

			if(getMaxXLine(line) < getMinXLine(cut_line) || getMinXLine(line) > getMaxXLine(cut_line)) check_need = false;
			if(getMaxYLine(line) < getMinYLine(cut_line) || getMinYLine(line) > getMaxYLine(cut_line)) check_need = false;

			if(check_need)
			{
				CGPoint pt = getIntersectPos(cut_line, line);
				if(!CGPoint.equalToPoint(pt,CGPoint.zero()))
				{
					// The new element is built from the same endpoint objects as line, so changing
					// its points also changes this outline's points.
					return new GameConfig.LINE_ELEMENT(line.sp,line.ep);
				}
			}
		}
		return null;
	}
	/**
	 * Same scan as getElement, but returns the crossing position and writes the crossed edge into
	 * hitLine[0]. "First" means lowest vertex index, not nearest to cut_line's start. With no
	 * crossing it returns the zero point and leaves hitLine as it was. hitLine needs at least one
	 * slot whenever a hit is possible.
	 */
	public	CGPoint	getFirstIntersectPos(GameConfig.LINE_ELEMENT cut_line,GameConfig.LINE_ELEMENT[] hitLine)
	{
		CGPoint pt1,pt2;

		int nArraySize = m_arrayPoint.size();
		for(int nIdx = 0; nIdx < nArraySize ; nIdx++)
		{
			pt1 = m_arrayPoint.get(nIdx);
			if(nIdx == nArraySize-1)
				pt2 = m_arrayPoint.get(0);
			else
				pt2 = m_arrayPoint.get(nIdx+1);
			GameConfig.LINE_ELEMENT line = new GameConfig.LINE_ELEMENT(pt1,pt2);
			boolean check_need = true;

			if(getMaxXLine(line) < getMinXLine(cut_line) || getMinXLine(line) > getMaxXLine(cut_line)) check_need = false;
			if(getMaxYLine(line) < getMinYLine(cut_line) || getMinYLine(line) > getMaxYLine(cut_line)) check_need = false;

			if(check_need)
			{
				CGPoint pt = getIntersectPos(cut_line, line);
				if(!CGPoint.equalToPoint(pt,CGPoint.zero()))
				{
					hitLine[0] = new GameConfig.LINE_ELEMENT(line.sp,line.ep);
					return pt ;
				}
			}
		}

		return 	CGPoint.zero();
	}
	/**
	 * These four helpers give the bounding-box extents of a segment, whatever its direction. They
	 * feed the prefilters in every scan and the span checks in getIntersectPos.
	 */
	public	float	getMaxXLine(GameConfig.LINE_ELEMENT line)
	{
		return line.sp.x > line.ep.x?line.sp.x:line.ep.x;
	}
	public	float	getMinXLine(GameConfig.LINE_ELEMENT line)
	{
		return line.sp.x < line.ep.x?line.sp.x:line.ep.x;
	}
	public	float	getMaxYLine(GameConfig.LINE_ELEMENT line)
	{
		return line.sp.y > line.ep.y?line.sp.y:line.ep.y;
	}
	public	float	getMinYLine(GameConfig.LINE_ELEMENT line)
	{
		return line.sp.y < line.ep.y?line.sp.y:line.ep.y;
	}

	// Slope (x) and intercept (y) of the line; zero for vertical lines
	public	CGPoint	getAandB(GameConfig.LINE_ELEMENT line)
	{
		CGPoint	point ;
		float a,b;
		float dx = line.ep.x - line.sp.x ;

		// Tests for exactly zero, so only truly vertical segments, including one whose endpoints
		// coincide, take the else branch. A steep but not vertical segment keeps its large slope.
		if(dx != 0.0f)
		{
			a = (line.ep.y - line.sp.y)/(dx);
			// The intercept is the average of the two values sp.y − a·sp.x and ep.y − a·ep.x.
			// Example: sp (0,1) and ep (2,5) give a = 4/2 = 2 and b = (6 − 2·2)/2 = 1, so y = 2x +
			// 1.
			b = (line.sp.y + line.ep.y-a*(line.sp.x+line.ep.x))/(2);
			point = CGPoint.ccp(a,b);
		}
		else
		{
			point = CGPoint.zero();
		}

		return point ;
	}
	/**
	 * Returns the point where the two segments meet, using the slope and intercept from getAandB.
	 * It returns the zero point when they miss, are parallel, or are both vertical. Every caller
	 * treats the zero point as "no crossing".
	 */
	public	CGPoint	getIntersectPos(GameConfig.LINE_ELEMENT line1,GameConfig.LINE_ELEMENT line2)
	{
		CGPoint point ;
		CGPoint ab  = getAandB(line1);
		CGPoint cd  = getAandB(line2);
		boolean	ab_valid = true;
		boolean	cd_valid = true;

		if(CGPoint.equalToPoint(ab, CGPoint.zero()))
			ab_valid = false;
		if(CGPoint.equalToPoint(cd, CGPoint.zero()))
			cd_valid = false;

		// Two vertical segments give no single point, even when they lie on the same x and
		// overlap.
		if(!ab_valid&&!cd_valid)
		{
			point = CGPoint.zero();
		}
		else if(!ab_valid)
		{
			// Here line1 is vertical (or a single point), so its x is used and line2 is evaluated there.
			// In this branch and the next, the point counts only inside the vertical one's y span
			// and the other's x span, so it lies on both segments.
			point = CGPoint.ccp(line1.sp.x,line1.sp.x*cd.x+cd.y);
			if(point.y < getMinYLine(line1) || point.y > getMaxYLine(line1) || point.x < getMinXLine(line2) || point.x > getMaxXLine(line2)) point = CGPoint.zero();
		}
		else if(!cd_valid)
		{
			// Same as the branch above with the roles swapped: line2 is the vertical one and line1
			// is evaluated at its x.
			point = CGPoint.ccp(line2.sp.x,line2.sp.x*ab.x+ab.y);
			if(point.y < getMinYLine(line2) || point.y > getMaxYLine(line2) || point.x < getMinXLine(line1) || point.x > getMaxXLine(line1)) point = CGPoint.zero();
		}
		else
		{
			float a = ab.x,b = ab.y,c = cd.x,d = cd.y;
			// Equal slopes mean the lines are parallel or the same line, so no single crossing
			// exists. This check also keeps the division below from dividing by zero.
			if(a-c==0)
			{
				point = CGPoint.zero();
			}
			else
			{
				float x,y;

				// Solving a·x + b = c·x + d. Example: line1 from (0,0) to (2,2) has a=1, b=0;
				// line2 from (0,2) to (2,0) has c=−1, d=2. Then x = (2−0)/(1+1) = 1 and y = 1.
				x = (d-b)/(a-c);

				// Checking x against both segments' spans is enough here: on a non-vertical line y
				// follows from x, so an x inside both spans puts the point on both segments.
				if(x < getMinXLine(line1) || x > getMaxXLine(line1))
				{
					point = CGPoint.zero();
				}
				else if(x < getMinXLine(line2) || x > getMaxXLine(line2))
				{
					point = CGPoint.zero();
				}
				else
				{
					y = a*x +b;
					point = CGPoint.ccp(x,y);
				}
			}
		}
		return point ;
	}
	/**
	 * Returns the direction, in radians, of the vector from ptNearCenter to ptFarCenter, measured
	 * counterclockwise from +x with y upward. Non-vertical vectors fall in (−π/2, 3π/2).
	 */
	public	float	getAngleFromTwoPoint(CGPoint ptFarCenter,CGPoint ptNearCenter)
	{
		float direction;
		float distance_x = ptFarCenter.x - ptNearCenter.x ;
		float distance_y = ptFarCenter.y - ptNearCenter.y ;


		// A vertical vector returns 2π when dy ≥ 0, including when both points are the same, and
		// −2π when dy < 0. Both values lie outside the range the other branches produce.
		if(distance_x == 0)
		{
			direction = (float)(2*Math.PI);
			if(distance_y<0)
			{
				direction =(float) (-2*Math.PI) ;
			}
		}
		else if(distance_x>0)
		{
			// For dx > 0, atan gives a value in (−π/2, π/2). Example: far (1,1) and near (0,0)
			// give π/4.
			direction = (float) Math.atan(distance_y/distance_x);
		}
		else if(distance_y > 0)
		{
			// For dx < 0 and dy > 0, the result is π − atan(dy/|dx|), which lies in (π/2, π).
			// Example: a vector of (−1,1) gives 3π/4.
			direction = (float) (Math.PI-Math.atan(-distance_y/distance_x));
		}
		else
		{
			// For dx < 0 and dy ≤ 0, the ratio is ≥ 0, so the result lies in [π, 3π/2). Example:
			// (−1,−1) gives 5π/4, and (−1,0) gives π.
			direction =(float) (Math.PI+Math.atan(distance_y/distance_x));
		}

		return direction ;
	}
	public	CGRect	boundRect()
	{
		// The origin is the minimum corner. Example: bounds 10, 50, 20, 80 give origin (10,20) and
		// size 40x60. An outline with no points gives a zero-size rectangle at the origin.
		return CGRect.make(bound[0], bound[2], bound[1] - bound[0], bound[3]-bound[2]);
	}

	/**
	 * Cuts this outline at the first two edges, in vertex order, that cut_line crosses. On success
	 * it puts the two pieces in model1[0] and model2[0] and returns true. With fewer than two
	 * crossings it returns false and leaves both arrays untouched. This outline is never modified,
	 * and both pieces share its camera size.
	 */
	public	boolean	splitByLine(GameConfig.LINE_ELEMENT cut_line,Engine[] model1,Engine[] model2)
	{
		CGPoint  pt1,pt2,pt;
		// These start as placeholders and are overwritten as crossings are found. They are only
		// read once two crossings exist.
		CGPoint	 first_pos = new CGPoint(),
		end_pos = new CGPoint(),
		first_begin = new CGPoint(),
		first_end = new CGPoint(),
		end_begin = new CGPoint(),
		end_end = new CGPoint(),
		pos_begin = new CGPoint(),
		pos_end = new CGPoint();

		int intersect_count = 0;
		int nArraySize = m_arrayPoint.size();

		for(int nIdx = 0; nIdx < nArraySize ; nIdx++)
		{
			pt1 = m_arrayPoint.get(nIdx);
			if(nIdx == nArraySize-1)
				pt2 = m_arrayPoint.get(0);
			else
				pt2 = m_arrayPoint.get(nIdx+1);
			GameConfig.LINE_ELEMENT line = new GameConfig.LINE_ELEMENT(pt1,pt2);
			boolean check_need = true;

			if(getMaxXLine(line) < getMinXLine(cut_line) || getMinXLine(line) > getMaxXLine(cut_line)) check_need = false;
			if(getMaxYLine(line) < getMinYLine(cut_line) || getMinYLine(line) > getMaxYLine(cut_line)) check_need = false;

			if(check_need)
			{
				pt = getIntersectPos(cut_line, line);
				if(!CGPoint.equalToPoint(pt,CGPoint.zero()))
				{
					// The first crossing goes into the first_ values and the second into the end_
					// values, each with the crossed edge's start and end vertex. They are copied
					// with ccp so they do not share objects with the list.
					if(intersect_count == 0)
					{
						first_pos = CGPoint.ccp(pt.x,pt.y);
						first_begin = CGPoint.ccp(pt1.x,pt1.y);
						first_end = CGPoint.ccp(pt2.x,pt2.y);
					}
					else
					{
						end_pos = CGPoint.ccp(pt.x,pt.y);
						end_begin = CGPoint.ccp(pt1.x,pt1.y);
						end_end = CGPoint.ccp(pt2.x,pt2.y);
					}

					intersect_count++ ;

					// Stopping at two means a cut that crosses four edges is split only at the
					// first two.
					if(intersect_count == 2)
						break;
				}
			}
		}

		// Because of the break, the count is exactly 2 here. Example: square
		// (2,2),(12,2),(12,12),(2,12) cut from (7,0) to (7,14) gives first_pos (7,2) on edge 0 and
		// end_pos (7,12) on edge 2. model1 becomes (7,12),(2,12),(2,2),(7,2), and model2 becomes
		// (7,2),(12,2),(12,12),(7,12).
		if(intersect_count >= 2)
		{
			model1[0] = new Engine();
			
			int cur_idx;
			
			// First piece: from the end of the second cut edge around to the start of the first
			pt1 = CGPoint.ccp(end_end.x,end_end.y);
			// Finds end_end by its coordinates, and the first match wins if coordinates repeat.
			// When the second crossed edge is the closing edge, end_end is index 0.
			for(cur_idx = 0 ; cur_idx < nArraySize ; cur_idx ++)
			{
				CGPoint cur_point = m_arrayPoint.get(cur_idx);
				if(CGPoint.equalToPoint(pt1, cur_point))
				{
					break ;
				}
			}
			// Walks forward from end_end, wrapping at the end of the list, until it reaches
			// first_begin. That vertex is in the list, so the walk ends.
			while(true)
			{
				if(cur_idx == nArraySize) cur_idx = 0;

				pt1 = CGPoint.ccp(m_arrayPoint.get(cur_idx).x, m_arrayPoint.get(cur_idx).y);
				model1[0].appendPoint(pt1);

				if(CGPoint.equalToPoint(pt1, first_begin))
				{
					// Adds the crossing points at both ends, giving end_pos, end_end …
					// first_begin, first_pos, with the cut running from first_pos back to end_pos.
					model1[0].prependPoint(end_pos);
					model1[0].appendPoint(first_pos);
					break ;
				}

				cur_idx++;
			}


			// Second piece: from the end of the first cut edge around to the start of the second
			pt1 = CGPoint.ccp(first_end.x,first_end.y);
			// Mirror of the first piece: it starts at first_end, the vertex just after the first
			// crossing, and is found the same way.
			for(cur_idx = 0 ; cur_idx < nArraySize ; cur_idx ++)
			{
				CGPoint cur_point = m_arrayPoint.get(cur_idx);
				if(CGPoint.equalToPoint(pt1, cur_point))
				{
					break ;
				}
			}
			model2[0] = new Engine();
			while(true)
			{
				if(cur_idx == nArraySize) cur_idx = 0;
				pt1 = CGPoint.ccp(m_arrayPoint.get(cur_idx).x,m_arrayPoint.get(cur_idx).y);
				model2[0].appendPoint(pt1);

				if(CGPoint.equalToPoint(pt1, end_begin))
				{
					// Gives first_pos, first_end … end_begin, end_pos. Together the two pieces use
					// every original vertex once, and each piece includes both crossing points.
					model2[0].prependPoint(first_pos);
					model2[0].appendPoint(end_pos);
					break ;
				}
				cur_idx++;
			}

			return true ;
		}

		return false ;
	}
	
	// Closed outline in view coordinates (y flipped)
	public Path	getPath()
	{
		// Stored y grows upward, while Path coordinates grow downward, so each y is drawn as
		// camera_height − y. Example: with camera_height 800, y 678.7 is drawn at 121.3.
		Path path = new Path();
		
		int nArraySize = m_arrayPoint.size();
		CGPoint pt1,pt2;
		
		// get(0) throws IndexOutOfBoundsException on an empty outline, so call this only on a
		// filled Engine.
		pt1 = m_arrayPoint.get(0);
		path.moveTo(pt1.x, camera_height-pt1.y);
		
		for(int nIdx = 0; nIdx < nArraySize ; nIdx++)
		{
			pt1 = m_arrayPoint.get(nIdx);
			if(nIdx == nArraySize-1)
				pt2 = m_arrayPoint.get(0);
			else
				pt2 = m_arrayPoint.get(nIdx+1);
			
			// The last pass draws back to the first point, so the outline is closed by an explicit
			// line rather than by close().
			path.lineTo(pt2.x, camera_height - pt2.y);
		}
		
		return path ;
	}
};
