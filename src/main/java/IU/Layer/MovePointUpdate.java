/*
 * A scheduler callback that applies queued tilt points from a Scene to its background and action
 * layers as a parallax shift. Each point in movePointList repositions bgLayer and any of
 * actionlayer1 to actionlayer4 that exist, each with its own scale. Only the last point of a batch
 * decides where the layers end up. The list is then cleared, and it is also cleared if an
 * exception occurs during the batch.
 */
package IU.Layer;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.types.CGPoint;

class MovePointUpdate implements UpdateCallback{
	
	
	MovePointUpdate(Scene scene){
		this.scene = scene;
	}

	final Scene scene;
	
	// moves the background and action layers by the queued tilt points
	public void update(float dt) {

		try {
			if (scene.movePointList.size() != 0) {

				for (int i = 0; i < scene.movePointList.size(); i++) {

					CGPoint point = scene.movePointList.get(i);

					int obx = 1;
					int oby = 1;

					// background position
					CGPoint bng = CGPoint.ccp(obx - (point.x * 1 * 12), oby + (12 * (point.y * 1.02f)));
					scene.bgLayer.setPosition(bng);

					float ty = 2.02f;

					if (scene.actionlayer1 != null) {
						CGPoint cp1 = CGPoint.ccp(obx - (9.599999f * point.x), oby + (point.y * ty * 1.1999999f));
						scene.actionlayer1.setPosition(cp1);
					}

					if (scene.actionlayer2 != null) {
						CGPoint cp2 = CGPoint.ccp(obx - (point.x * 1.1999999f), oby + (point.y * ty * 1.1999999f));
						scene.actionlayer2.setPosition(cp2);
					}

					if (scene.actionlayer3 != null) {
						CGPoint cp3 = CGPoint.ccp(obx - (point.x * 1.1999999f), oby + (point.y * ty * 1.1999999f));
						scene.actionlayer3.setPosition(cp3);
					}

					if (scene.actionlayer4 != null) {
						// Both axes are negated, so this layer moves opposite to the others;
						// point.x = 1 gives x = 1 + 3.6 = 4.6.
						CGPoint cp4 = CGPoint.ccp(obx - (3.6f * (point.x * -1.0f)), oby + (-1.1999999f * (point.y * ty)));
						scene.actionlayer4.setPosition(cp4);
					}

				}
				scene.movePointList.clear();
			}
		} catch (Exception e) {
			if (scene.movePointList != null) {
				scene.movePointList.clear();
			}
		}

	
		
		
		
		
		
	}
	}
