package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CoCoimgUtill {
	
	
/* 이미지 애니메이션 처리
 * 파라미터 설명 1. ArrayList<String> filenames : 애니메이션 처리를 해줄 이미지들의 일람
 * 			   2. String aniName : 해당 애니메이션 구분자 
 * 			   3. return : CCAction
 * */
	public CCAction Sprite_Animation(ArrayList<String> filenames, String aniName) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCAction action = null;
		CCTexture2D tex = null; 
		
		for(int i = 0; i < filenames.size(); i++){
			tex = CCTextureCache.sharedTextureCache().addImage(filenames.get(i));
			frames.add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()), CGPoint.make(0,0)));
		}
		
		action = CCAnimate.action(CCAnimation.animation(aniName,0.1f,frames));
		
		return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1.0f), (CCAnimate)action));
	}
	
	

/* 이미지 애니메이션 처리
 * 해당 애니메이션 실행 후 딜레이타임을 설정해 준다.
 * 파라미터 설명 1. ArrayList<String> filenames : 애니메이션 처리를 해줄 이미지들의 일람
 * 			   2. String aniName : 해당 애니메이션 구분자 
 * 			   3. float time : 딜레이 타임
 * 			   4. return : CCAction
 * */
	public CCAction Sprite_Animation(ArrayList<String> filenames, String aniName, float time) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCAction action = null;
		CCTexture2D tex = null; 
		
		for(int i = 0; i < filenames.size(); i++){
			tex = CCTextureCache.sharedTextureCache().addImage(filenames.get(i));
			frames.add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()), CGPoint.make(0,0)));
		}
		
		action = CCAnimate.action(CCAnimation.animation(aniName,0.5f,frames));
		
		return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(time), (CCAnimate)action));
	}
	
    
    
/* 이미지 애니메이션 처리
 * 애니메이션 처리 후 딜레이 타임 설정
 * 파라미터 설명 1. ArrayList<String> filenames : 애니메이션 처리를 해줄 이미지들의 일람
 * 			   2. String aniName : 해당 애니메이션 구분자 
 * 			   3. float frame : 각 이미지에 대한 delay
 * 			   4. float time : 애니메이션 시작 전 딜레이 타임
 * 			   5. return : CCAction
 * */
	public CCAction Sprite_Animation(ArrayList<String> filenames, String aniName, float frame, float time) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCAction action = null;
		CCTexture2D tex = null; 
		
		for(int i = 0; i < filenames.size(); i++){
			tex = CCTextureCache.sharedTextureCache().addImage(filenames.get(i));
			frames.add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()), CGPoint.make(0,0)));
		}
		
		action = CCAnimate.action(CCAnimation.animation(aniName, frame,frames));

		return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(time), (CCAnimate)action));
	}
	
/* 이미지 애니메이션 처리
 * 애니메이션을 플레이 후 주어진 인자값을 실행한다.
 * 파라미터 설명 1. ArrayList<String> filenames : 애니메이션 처리를 해줄 이미지들의 일람
 * 			   2. String aniName : 해당 애니메이션 구분자 
 * 			   3. float frame : 각 이미지에 대한 delay
 * 			   4. String finFunc : 애니메이션 종료 후 실행할 함수명
 * 			   5. Object target : 실행할 클래스
 * 			   6. return : CCAction
 * */			
	public CCAction AniEnd_Call_Function(ArrayList<String> filenames, String aniName, float frame, String finFunc, Object target, boolean isReverse) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCAction action = null;
		CCTexture2D tex = null; 
		
		for(int i = 0; i < filenames.size(); i++){
			tex = CCTextureCache.sharedTextureCache().addImage(filenames.get(i));
			frames.add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()), CGPoint.make(0,0)));
		}
		
		action = CCAnimate.action(CCAnimation.animation(aniName, frame,frames));
		if(isReverse)
			return CCSequence.actions((CCAnimate)action, ((CCAnimate)action).reverse(), CCCallFuncN.action(target, finFunc));
		else
			return CCSequence.actions((CCAnimate)action, CCCallFuncN.action(target, finFunc));
	}
	
	
/* 이미지 애니메이션 처리
 * 마지막 인자 값 reverse가 true일경우 정방향 재생 후 바로 역재생 처리 해준다.
 * 아닐 경우 첫번째 프레임을 지원지 않고 게속 처리 해준다.
 * 파라미터 설명 1. ArrayList<String> filenames : 애니메이션 처리를 해줄 이미지들의 일람
 * 			   2. String aniName : 해당 애니메이션 구분자 
 * 			   3. float frame : 각 이미지에 대한 delay
 * 			   4. float time : 애니메이션 시작 전 딜레이 타임
 * 			   5. boolean reverse : 역재생여부
 * 			   6. return : CCAction
 * */
	public CCAction Sprite_Animation(ArrayList<String> filenames, String aniName, float frame, float time, boolean reverse) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCAction action = null;
		CCTexture2D tex = null; 
		
		for(int i = 0; i < filenames.size(); i++){
			tex = CCTextureCache.sharedTextureCache().addImage(filenames.get(i));
		
			frames.add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()), CGPoint.make(0,0)));
		}
		
		action = CCAnimate.action(CCAnimation.animation(aniName, frame,frames));
		
		if(reverse)
			return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(time), (CCAnimate)action, ((CCAnimate)action).reverse()));
		else
			return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(time), (CCAnimate)action));
	}
	
	

/* 이미지 애니메이션 처리 - 배경 이미지가 통짜이미지가 아닌 낱장이미지들의 모임으로 처리할 경우 해당 타입을 사용한다.
 * 파라미터 설명 1. String bgFileName : 배경 이미지 명
 *            2. ArrayList<String> filenames : 애니메이션 처리를 해줄 이미지들의 일람
 *            3. String aniName : 해당 애니메이션 구분자 
 * 			  4. float time : 애니메이션 시작 전 딜레이 타임
 * 			  5. return : CCSprite
 * */
	
	public CCSprite MenuAn_Animation(String bgFileName, ArrayList<String> filenames, String aniName, float time) {
		CCSprite  animatedCoin   = BMAImgClass.ImgLoad(bgFileName, 999, 999);
		CCAction action = Sprite_Animation(filenames, aniName, time);
		animatedCoin.runAction(action);
		return animatedCoin;
	}
	

	
/*
 * 파라미터  1. String point_Str 좌표정보
 * 	    	  2. return : CGPoint CG원점기준으로 처리된 좌표 정보
 * */
	public static CGPoint parsePoint(String point_Str) {
		float x = 0, y = 0;
		String x_Str, y_Str;
		if( point_Str.contains("@"))
		{
			x_Str = point_Str.substring(point_Str.indexOf("!") + 1, point_Str.indexOf("@"));
			y_Str = point_Str.substring(point_Str.indexOf("@") + 1, point_Str.indexOf("#"));
		}
		else
		{
			String rest = point_Str.substring(point_Str.indexOf("_") + 1);
			x_Str = rest.substring(0, rest.indexOf("_"));
			rest = rest.substring(rest.indexOf("_") + 1);
			y_Str = rest.substring(0, rest.indexOf("_"));
		}
		
		// 숫자로 변환할 수 없는 좌표는 0으로 처리
		try {
			if(x_Str != null && x_Str.length() >= 1)
				x = Float.parseFloat(x_Str);
		} catch (Exception e) {
			x = 0;
		}
		try {
			if(y_Str != null && y_Str.length() >= 1)
				y = Float.parseFloat(y_Str);
		} catch (Exception e) { }
		
		return CGPoint.ccp(x, CCDirector.sharedDirector().winSize().height - y);
	}
	

}
